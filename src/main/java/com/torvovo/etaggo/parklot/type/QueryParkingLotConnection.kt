/*
 * Exposes the ObjectType handle for the schema type QueryParkingLotConnection.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class QueryParkingLotConnection {
  companion object {
    val type: ObjectType = ObjectType.Builder("QueryParkingLotConnection").build()
  }
}

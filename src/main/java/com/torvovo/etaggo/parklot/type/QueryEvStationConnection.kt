/*
 * Provides an Apollo ObjectType descriptor for QueryEvStationConnection; instances carry no data.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class QueryEvStationConnection {
  companion object {
    val type: ObjectType = ObjectType.Builder("QueryEvStationConnection").build()
  }
}

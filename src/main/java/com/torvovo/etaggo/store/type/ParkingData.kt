/*
 * Names the GraphQL object type ParkingData as one shared ObjectType value.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.ObjectType

class ParkingData {
  companion object {
    public val type: ObjectType = ObjectType.Builder("ParkingData").build()
  }
}

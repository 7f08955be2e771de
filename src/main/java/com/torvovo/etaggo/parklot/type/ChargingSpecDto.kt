/*
 * Exposes the GraphQL object type named ChargingSpecDto as one shared companion value.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class ChargingSpecDto {
  companion object {
    val type = ObjectType.Builder("ChargingSpecDto").build()
  }
}

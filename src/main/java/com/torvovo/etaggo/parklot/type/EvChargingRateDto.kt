/*
 * Exposes the GraphQL object type descriptor named EvChargingRateDto through its companion.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class EvChargingRateDto {
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "EvChargingRateDto").build()
  }
}

/*
 * Holds the GraphQL object type descriptor named EvChargingRateDescriptionDto, built once in the
 * companion.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class EvChargingRateDescriptionDto {
  companion object {
    val type: ObjectType = ObjectType.Builder(name = "EvChargingRateDescriptionDto").build()
  }
}

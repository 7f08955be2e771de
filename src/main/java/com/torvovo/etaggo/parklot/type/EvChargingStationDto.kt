/*
 * Holds only a companion ObjectType descriptor named EvChargingStationDto, built without fields.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class EvChargingStationDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("EvChargingStationDto").build()
  }
}

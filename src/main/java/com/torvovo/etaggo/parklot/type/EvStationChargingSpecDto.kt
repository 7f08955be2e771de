/*
 * Holds the Apollo object type named EvStationChargingSpecDto, built once in the companion object.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class EvStationChargingSpecDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("EvStationChargingSpecDto").build()
  }
}

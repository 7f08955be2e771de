/*
 * Exposes one Apollo ObjectType descriptor named EvStationChargingRateDescDto, built once in the
 * companion object.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class EvStationChargingRateDescDto {
    companion object {
        val type = ObjectType.Builder("EvStationChargingRateDescDto").build()
    }
}

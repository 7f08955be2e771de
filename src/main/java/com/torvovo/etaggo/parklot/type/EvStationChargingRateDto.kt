/*
 * Exposes one Apollo ObjectType descriptor named EvStationChargingRateDto, built once in the
 * companion object.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class EvStationChargingRateDto {
    companion object {
        val type = ObjectType.Builder("EvStationChargingRateDto").build()
    }
}

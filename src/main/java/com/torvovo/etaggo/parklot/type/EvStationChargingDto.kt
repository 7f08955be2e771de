/*
 * Exposes one Apollo ObjectType descriptor named EvStationChargingDto, built once in the companion
 * object.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class EvStationChargingDto {
    companion object {
        val type = ObjectType.Builder("EvStationChargingDto").build()
    }
}

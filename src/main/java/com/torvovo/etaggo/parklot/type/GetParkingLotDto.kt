/*
 * Exposes the ObjectType handle for the schema type GetParkingLotDto.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class GetParkingLotDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetParkingLotDto").build()
  }
}

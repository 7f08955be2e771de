/*
 * Exposes the ObjectType handle naming the schema type WeekDayFeeDto.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class WeekDayFeeDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("WeekDayFeeDto").build()
  }
}

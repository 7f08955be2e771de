/*
 * Exposes the ObjectType handle naming the schema type HolidayFeeDto.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class HolidayFeeDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("HolidayFeeDto").build()
  }
}

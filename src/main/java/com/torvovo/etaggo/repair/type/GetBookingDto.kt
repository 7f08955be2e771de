/*
 * Builds the schema object type GetBookingDto, the element type of the booking nodes.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class GetBookingDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetBookingDto").build()
  }
}

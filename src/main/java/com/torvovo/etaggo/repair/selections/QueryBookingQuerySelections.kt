/*
 * Describes, as Apollo compiled selections, the field tree of the booking query: a booking
 * connection selected with totalCount and a nodes list of booking records. The tree is built
 * bottom-up: __nodes lists each record's scalar fields, __booking nests them under nodes, and
 * __root attaches __booking to the booking field together with its param argument. Fields typed
 * with notNull(), namely longitude, latitude, timeSlot, status and totalCount, are declared
 * non-null; every other scalar field here is nullable.
 */
package com.torvovo.etaggo.repair.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.repair.type.BookingConnection
import com.torvovo.etaggo.repair.type.GetBookingDto
import com.torvovo.etaggo.repair.type.GraphQLFloat
import com.torvovo.etaggo.repair.type.GraphQLInt
import com.torvovo.etaggo.repair.type.GraphQLString
import com.torvovo.etaggo.repair.type.Query

object QueryBookingQuerySelections {
  /**
   * __nodes and __booking are declared before __root because an object's properties initialize
   * from top to bottom and __root reads them.
   */
  private val __nodes: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookingId",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "shopName",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "shopAddress",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "shopPhone",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "longitude",
      type = GraphQLFloat.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "latitude",
      type = GraphQLFloat.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "bookingDate",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "imageUrl",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "timeSlot",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "status",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "brand",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "carNo",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "carOwner",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "phone",
      type = GraphQLString.type
    )
    .build()
  )

  /**
   * nodes is a nullable list of GetBookingDto objects whose fields come from __nodes, while
   * totalCount is a required Int.
   */
  private val __booking: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "totalCount",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "nodes",
      type = GetBookingDto.type.list()
    ).selections(
      selections = __nodes
    )
    .build()
  )

  /**
   * The car number travels in the param object argument. carNo reads the operation variable spelled
   * "carno" in lowercase. Variable names are case-sensitive, so this spelling must match the
   * operation's declaration.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "booking",
      type = BookingConnection.type
    ).arguments(
      arguments = listOf(
        CompiledArgument.Builder(Query.__booking_param).value(
          mapOf<String, Any>(
            "carNo" to CompiledVariable("carno")
          )
        )
        .build()
      )
    ).selections(
      selections = __booking
    )
    .build()
  )
}

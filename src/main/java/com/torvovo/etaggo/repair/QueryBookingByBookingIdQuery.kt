/*
 * Defines a GraphQL query that looks up bookings by car number and booking id through the Apollo
 * runtime. The query object supplies its text, name and id and hands variable writing to the
 * variables adapter. It parses responses with the response adapter into the nested Data, Booking
 * and Node classes, following the selections rooted at the Query type.
 */
package com.torvovo.etaggo.repair

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.adapter.QueryBookingByBookingIdQuery_ResponseAdapter
import com.torvovo.etaggo.repair.adapter.QueryBookingByBookingIdQuery_VariablesAdapter
import com.torvovo.etaggo.repair.selections.QueryBookingByBookingIdQuerySelections

/**
 * Both variables default to Optional.Absent, so a caller can set either, both or neither. The
 * query text passes them together in one param object to the booking field.
 */
class QueryBookingByBookingIdQuery(
  val carno: Optional<String?> = Optional.Absent,
  val bookingId: Optional<String?> = Optional.Absent
) : Query<QueryBookingByBookingIdQuery.Data> {
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun id(): String = OPERATION_ID

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    QueryBookingByBookingIdQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  override fun adapter(): Adapter<Data> = QueryBookingByBookingIdQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder("data",
      com.torvovo.etaggo.repair.type.Query.type)
      .selections(QueryBookingByBookingIdQuerySelections.__root)
      .build()

  data class Data(
    val booking: Booking?
  ) : Query.Data

  /**
   * booking in Data can be null, and so can nodes and each element of nodes, but totalCount is a
   * non-null Int.
   */
  data class Booking(
    val totalCount: Int,
    val nodes: List<Node?>?
  )

  /**
   * longitude, latitude, timeSlot and status are declared non-null, unlike every String field
   * here.
   */
  data class Node(
    val bookingId: String?,
    val shopName: String?,
    val shopAddress: String?,
    val shopPhone: String?,
    val longitude: Double,
    val latitude: Double,
    val bookingDate: String?,
    val imageUrl: String?,
    val timeSlot: Int,
    val status: Int,
    val brand: String?,
    val carNo: String?,
    val carOwner: String?,
    val phone: String?
  )

  companion object {
    const val OPERATION_ID: String =
        "a98292b93d28e9e48a1226f2bfb62be1f2d554fe8feff8bd0fdf75867276d130"

    /**
     * This is a getter rather than a const and returns the same text on each call. The escaped \$
     * keeps Kotlin from reading the GraphQL variables as string templates.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "query QueryBookingByBookingId(\$carno: String, \$bookingId: String) { booking(param: { carNo: \$carno bookingId: \$bookingId } ) { totalCount nodes { bookingId shopName shopAddress shopPhone longitude latitude bookingDate imageUrl timeSlot status brand carNo carOwner phone } } }"

    const val OPERATION_NAME: String = "QueryBookingByBookingId"
  }
}

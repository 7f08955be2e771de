/*
 * Defines the GraphQL query for booking records of one car number and the model its reply is
 * parsed into. The runtime sends document() with the variables written by serializeVariables, then
 * reads the reply through adapter() into Data, then Booking, then a list of Node rows; rootField()
 * gives the same selections for cache use. Instances are equal when their carno values are equal.
 */
package com.torvovo.etaggo.repair

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.adapter.QueryBookingQuery_ResponseAdapter
import com.torvovo.etaggo.repair.adapter.QueryBookingQuery_VariablesAdapter
import com.torvovo.etaggo.repair.selections.QueryBookingQuerySelections

/**
 * 查詢預約記錄
 */
data class QueryBookingQuery(
  val carno: Optional<String?> = Optional.Absent
) : Query<QueryBookingQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // All writing of carno, including how an Absent value and withDefaultValues are handled, is
    // left to the generated variables adapter.
    QueryBookingQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  public override fun adapter(): Adapter<Data> = QueryBookingQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.torvovo.etaggo.repair.type.Query.type
  ).selections(QueryBookingQuerySelections.__root).build()

  public data class Data(
    public val booking: Booking?,
  ) : Query.Data

  public data class Booking(
    public val totalCount: Int,
    public val nodes: List<Node?>?,
  )

  /**
   * Coordinates, timeSlot and status are non-null, so a reply with null for any of them cannot be
   * held here as null.
   */
  public data class Node(
    public val bookingId: String?,
    public val shopName: String?,
    public val shopAddress: String?,
    public val shopPhone: String?,
    public val longitude: Double,
    public val latitude: Double,
    public val bookingDate: String?,
    public val imageUrl: String?,
    public val timeSlot: Int,
    public val status: Int,
    public val brand: String?,
    public val carNo: String?,
    public val carOwner: String?,
    public val phone: String?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "bb5ce86943cbada7f2328b923aea3317129005525399f663cf7deed685d150b1"

    /**
     * ${'$'} yields a literal dollar sign, so the server sees $carno, which is passed as carNo
     * inside the param object.
     */
    public val OPERATION_DOCUMENT: String =
        "query QueryBooking(${'$'}carno: String) { booking(param: { carNo: ${'$'}carno } ) { totalCount nodes { bookingId shopName shopAddress shopPhone longitude latitude bookingDate imageUrl timeSlot status brand carNo carOwner phone } } }"

    public const val OPERATION_NAME: String = "QueryBooking"
  }
}

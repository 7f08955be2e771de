/*
 * Describes the GraphQL query that fetches a member's coupons, optionally narrowed by a filter
 * input. To send it, the runtime takes the text from document() and writes the variables through
 * serializeVariables. adapter() then reads the JSON reply into the nested Data, QueryMemberCoupons
 * and Node objects.
 */
package com.torvovo.etaggo.member

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.member.adapter.QueryMemberCouponsQuery_ResponseAdapter
import com.torvovo.etaggo.member.adapter.QueryMemberCouponsQuery_VariablesAdapter
import com.torvovo.etaggo.member.selections.QueryMemberCouponsQuerySelections
import com.torvovo.etaggo.member.type.GetMemberCouponDtoFilterInput

/**
 * The default Optional.Absent leaves where out of the variables, while Optional.Present(null)
 * sends an explicit null filter.
 */
data class QueryMemberCouponsQuery(
  val where: Optional<GetMemberCouponDtoFilterInput?> = Optional.Absent
) : Query<QueryMemberCouponsQuery.Data> {
  override fun adapter(): Adapter<Data> = QueryMemberCouponsQuery_ResponseAdapter.Data.obj()

  override fun name(): String = "queryMemberCoupons"

  /**
   * Starts the selection tree at the schema's Query type so the runtime can walk the response
   * field by field.
   */
  override fun rootField(): CompiledField {
    return CompiledField.Builder(
      name = "data",
      type = com.torvovo.etaggo.member.type.Query.type
    ).selections(QueryMemberCouponsQuerySelections.__root).build()
  }

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) = QueryMemberCouponsQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
      withDefaultValues)

  /**
   * Apollo can send this id in place of the full document for persisted queries.
   */
  override fun id(): String = OPERATION_ID

  /**
   * Callers must handle a null queryMemberCoupons, a null nodes list and null entries inside it.
   */
  data class Data(
    val queryMemberCoupons: QueryMemberCoupons?
  ) : Query.Data

  data class QueryMemberCoupons(
    val nodes: List<Node?>?
  )

  /**
   * memberCouponStatus is the only non-null field, so a reply that omits it fails to parse, and
   * drawTime and usedTime arrive as Any? for callers to cast.
   */
  data class Node(
    val campaignCloseDate: String?,
    val campaignCode: String?,
    val campaignDescription: String?,
    val campaignName: String?,
    val campaignNote: String?,
    val campaignShare: String?,
    val campaignStartDate: String?,
    val couponCloseDate: String?,
    val couponLargeImageUrl: String?,
    val couponNo: String?,
    val couponSmallImageUrl: String?,
    val couponSn: String?,
    val couponSnDisplay: String?,
    val couponStartDate: String?,
    val drawTime: Any?,
    val getMode: String?,
    val getUrl: String?,
    val memberCouponStatus: Int,
    val storeCode: String?,
    val storeName: String?,
    val usedTime: Any?
  )

  companion object {
    const val OPERATION_ID: String =
        "086afc5ee6c86d57d0a040865bcb9a7c5c5bb54f2b5004579a603b18e3e0adc5"

    const val OPERATION_NAME: String = "queryMemberCoupons"

    /**
     * The field list here must stay in step with Node and the selections, or parsing breaks.
     */
    val OPERATION_DOCUMENT: String
      get() = "query queryMemberCoupons(${'$'}where: GetMemberCouponDtoFilterInput) { queryMemberCoupons(where: ${'$'}where) { nodes { campaignCloseDate campaignCode campaignDescription campaignName campaignNote campaignShare campaignStartDate couponCloseDate couponLargeImageUrl couponNo couponSmallImageUrl couponSn couponSnDisplay couponStartDate drawTime getMode getUrl memberCouponStatus storeCode storeName usedTime } } }"
  }
}

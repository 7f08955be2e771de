/*
 * Defines a GraphQL query for store campaigns, with an optional filter, and the typed classes its
 * response is read into. The instance carries the filter, which Apollo writes out through
 * serializeVariables. Apollo sends the operation text or its id, then decodes the reply through
 * adapter() into Data → QueryStoreCampaigns → a list of Node. rootField gives the same selection
 * set as a compiled field tree. The companion holds the id, text and name that the overrides
 * return.
 */
package com.torvovo.etaggo.member

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.member.adapter.QueryStoreCampaignsQuery_ResponseAdapter
import com.torvovo.etaggo.member.adapter.QueryStoreCampaignsQuery_VariablesAdapter
import com.torvovo.etaggo.member.selections.QueryStoreCampaignsQuerySelections
import com.torvovo.etaggo.member.type.GetStoreCampaignDtoFilterInput

/**
 * Optional.Absent leaves the where variable out entirely, which is distinct from sending it as
 * null.
 */
data class QueryStoreCampaignsQuery(
  val where: Optional<GetStoreCampaignDtoFilterInput> = Optional.Absent
) : Query<QueryStoreCampaignsQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ): Unit {
    // Writing the variables is delegated to the generated adapter, and withDefaultValues is passed
    // through unchanged.
    return QueryStoreCampaignsQuery_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters, withDefaultValues)
  }

  /**
   * obj() wraps the Data adapter so that it reads the response as a JSON object.
   */
  public override fun adapter(): Adapter<Data> = QueryStoreCampaignsQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField {
    // The selections here must match the operation text, or the cache and the parsed data will
    // disagree.
    return CompiledField.Builder(
        name = "data",
        type = com.torvovo.etaggo.member.type.Query.type
        ).selections(QueryStoreCampaignsQuerySelections.__root).build()  }

  public data class Data(
    public val queryStoreCampaigns: QueryStoreCampaigns?,
  ) : Query.Data

  /**
   * Both the list and each element may be null, so callers must handle both.
   */
  public data class QueryStoreCampaigns(
    public val nodes: List<Node?>?,
  )

  /**
   * Four Int fields are non-null, so the response must supply them; getCost and memberDrawnTime
   * stay untyped as Any?.
   */
  public data class Node(
    public val amountDescription: String?,
    public val campaignCloseDate: String?,
    public val campaignCode: String?,
    public val campaignCouponStatus: String?,
    public val campaignDescription: String?,
    public val campaignName: String?,
    public val campaignNote: String?,
    public val campaignShare: String?,
    public val campaignStartDate: String?,
    public val couponCloseDate: String?,
    public val couponLargeImageUrl: String?,
    public val couponSmallImageUrl: String?,
    public val couponStartDate: String?,
    public val getCost: Any?,
    public val getMaxAmount: Int,
    public val getMode: String?,
    public val getUrl: String?,
    public val memberDrawnCount: Int,
    public val memberDrawnTime: Any?,
    public val remainingAmount: Int,
    public val storeCode: String?,
    public val storeName: String?,
    public val totalAmount: Int,
  )

  public companion object {
    /**
     * Kept in step with the text it identifies, so edit the two together.
     */
    public const val OPERATION_ID: String =
        "ef84dcfc7b3e377874c288b8c957e28e2e14e27fd8477d2fbad9e7d30f8ab482"

    /**
     * ${'$'} escapes the dollar sign from Kotlin templates, and the field list must mirror Node.
     */
    public val OPERATION_DOCUMENT: String
      get() = "query queryStoreCampaigns(${'$'}where: GetStoreCampaignDtoFilterInput) { queryStoreCampaigns(where: ${'$'}where) { nodes { amountDescription campaignCloseDate campaignCode campaignCouponStatus campaignDescription campaignName campaignNote campaignShare campaignStartDate couponCloseDate couponLargeImageUrl couponSmallImageUrl couponStartDate getCost getMaxAmount getMode getUrl memberDrawnCount memberDrawnTime remainingAmount storeCode storeName totalAmount } } }"

    public const val OPERATION_NAME: String = "queryStoreCampaigns"
  }
}

/*
 * Defines a GraphQL query for shops matching an optional filter, for use with the Apollo Kotlin
 * client. The query object supplies its fixed ID, text and name, writes its single `where`
 * variable through a variables adapter, and parses replies into the nested data classes through a
 * response adapter. The data classes follow the query's selection set: a shop connection with
 * edges, each holding a node and a cursor, plus paging info.
 */
package com.torvovo.etaggo.repair

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.adapter.QueryShopByDetailQuery_ResponseAdapter
import com.torvovo.etaggo.repair.adapter.QueryShopByDetailQuery_VariablesAdapter
import com.torvovo.etaggo.repair.selections.QueryShopByDetailQuerySelections
import com.torvovo.etaggo.repair.type.GetShopDtoFilterInput

/**
 * The Optional.Absent default keeps an unset filter apart from an explicit null; the variables
 * adapter decides how each case is written.
 */
data class QueryShopByDetailQuery(
  val `where`: Optional<GetShopDtoFilterInput?> = Optional.Absent,
) : Query<QueryShopByDetailQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Passes this instance so the adapter can read `where`.
    QueryShopByDetailQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  /**
   * The response adapter builds Data from the JSON reply, and obj() wraps it as an object adapter.
   */
  override fun adapter(): Adapter<Data> = QueryShopByDetailQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the root `data` field of the schema's Query type with the same selections as the
   * document, which Apollo walks when it reads or writes responses.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = com.torvovo.etaggo.repair.type.Query.type
  )
    .selections(QueryShopByDetailQuerySelections.__root)
    .build()

  data class Data(
    val shop: Shop?,
  ) : Query.Data

  /**
   * Both the edges list and each node may be null, but pageInfo never is.
   */
  data class Shop(
    val edges: List<Edge>?,
    val pageInfo: PageInfo,
  )

  data class Edge(
    val node: Node?,
    val cursor: String,
  )

  /**
   * Nullability mirrors the schema, so list elements such as tag entries can themselves be null.
   */
  data class Node(
    val shopCode: String?,
    val name: String?,
    val address: String?,
    val tag: List<String?>?,
    val featureTag: List<String?>?,
    val businessTime: List<BusinessTime?>?,
    val isOpen: Boolean,
    val isHoliday: Boolean,
    val profile: String?,
    val latitude: Double,
    val longitude: Double,
    val distance: Double,
    val image: List<String?>?,
    val marketingTag: MarketingTag?,
    val manager: Manager?,
  )

  data class BusinessTime(
    val week: String?,
    val start: String?,
    val end: String?,
  )

  data class MarketingTag(
    val imageMarketingWording: String?,
    val detailMarketingTitle: String?,
    val detailMarketingContent: String?,
    val rewardCarCoinPercentage: Int,
    val pageUrl: String?,
  )

  data class Manager(
    val name: String?,
    val message: String?,
    val image: String?,
  )

  data class PageInfo(
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?,
  )

  companion object {
    /**
     * id() returns this fixed string, which must stay in step with the document text.
     */
    const val OPERATION_ID: String = "6dc60383c7ad04158b28acf0d450d0ebd152cb32da1822e8b6412b76b875dcf5"

    /**
     * ${'$'} yields a literal dollar sign, because a bare $where would be read as a Kotlin string
     * template.
     */
    val OPERATION_DOCUMENT: String
      get() = "query QueryShopByDetail(${'$'}where: GetShopDtoFilterInput) { shop(where: ${'$'}where) { edges { node { shopCode name address tag featureTag businessTime { week start end } isOpen isHoliday profile latitude longitude distance image marketingTag { imageMarketingWording detailMarketingTitle detailMarketingContent rewardCarCoinPercentage pageUrl } manager { name message image } } cursor } pageInfo { hasNextPage hasPreviousPage startCursor endCursor } } }"

    const val OPERATION_NAME: String = "QueryShopByDetail"
  }
}

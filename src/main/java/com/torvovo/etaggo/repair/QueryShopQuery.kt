/*
 * Defines a GraphQL query that fetches a page of shops, carrying four optional variables and
 * returning the query text, a fixed id and a name. Writing the variables is handed to
 * QueryShopQuery_VariablesAdapter, and reading the response to QueryShopQuery_ResponseAdapter. The
 * response is read into nested data classes, from Data through Shop, Edge and Node down to the
 * leaf types. rootField ties that tree to the Query schema type through QueryShopQuerySelections.
 */
package com.torvovo.etaggo.repair

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.adapter.QueryShopQuery_ResponseAdapter
import com.torvovo.etaggo.repair.adapter.QueryShopQuery_VariablesAdapter
import com.torvovo.etaggo.repair.selections.QueryShopQuerySelections
import com.torvovo.etaggo.repair.type.GetShopDtoFilterInput
import com.torvovo.etaggo.repair.type.GetShopQueryInput

/**
 * Each variable defaults to Optional.Absent, which Apollo keeps apart from a present null; where
 * is the only variable whose present value may itself be null.
 */
data class QueryShopQuery(
  val first: Optional<Int> = Optional.Absent,
  val after: Optional<String> = Optional.Absent,
  val where: Optional<GetShopDtoFilterInput?> = Optional.Absent,
  val param: Optional<GetShopQueryInput> = Optional.Absent,
) : Query<QueryShopQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * withDefaultValues is passed through unchanged, so the adapter alone decides how it is applied.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    QueryShopQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  /**
   * obj() wraps the field-by-field Data adapter so it reads a whole JSON object.
   */
  override fun adapter(): Adapter<Data> = QueryShopQuery_ResponseAdapter.Data.obj()

  /**
   * The response root is modelled as a field named "data" of the schema Query type, with the
   * selections of the root of this query.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.torvovo.etaggo.repair.type.Query.type
  ).selections(QueryShopQuerySelections.__root).build()

  data class Data(
    val shop: Shop?,
  ) : Query.Data

  data class Shop(
    val edges: List<Edge>?,
    val pageInfo: PageInfo,
  )

  /**
   * Paging follows the first/after pattern: a response's pageInfo.endCursor can be sent as after
   * in the next query while hasNextPage is true.
   */
  data class Edge(
    val node: Node?,
    val cursor: String,
  )

  /**
   * Only isOpen, isHoliday, latitude, longitude and distance are non-null here; every other field
   * may come back as null.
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
     * Returned by id(), this fixed value is kept separately from OPERATION_DOCUMENT, so editing
     * the query text does not change it.
     */
    const val OPERATION_ID: String =
        "729a3403674c169ddead10e4670d6d2055a1ac4a6a669ff3ed95149bec28c508"

    /**
     * The getter builds the string on each read; ${'$'} emits a literal dollar sign, because a
     * bare $ would start a Kotlin string template.
     */
    val OPERATION_DOCUMENT: String
      get() = "query QueryShop(${'$'}first: Int, ${'$'}after: String, ${'$'}where: GetShopDtoFilterInput, ${'$'}param: GetShopQueryInput) { shop(first: ${'$'}first, after: ${'$'}after, where: ${'$'}where, param: ${'$'}param) { edges { node { shopCode name address tag featureTag businessTime { week start end } isOpen isHoliday profile latitude longitude distance image marketingTag { imageMarketingWording detailMarketingTitle detailMarketingContent rewardCarCoinPercentage pageUrl } manager { name message image } } cursor } pageInfo { hasNextPage hasPreviousPage startCursor endCursor } } }"

    const val OPERATION_NAME: String = "QueryShop"
  }
}

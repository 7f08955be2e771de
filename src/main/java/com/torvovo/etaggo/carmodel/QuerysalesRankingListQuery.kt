/*
 * Models one paged GraphQL query for a sales ranking of car models, using the Apollo runtime. A
 * caller sets the optional paging and filter arguments. Apollo calls serializeVariables to write
 * them, sends the text from document() or the id from id(), and decodes the reply through
 * adapter() into the nested Data, SalesRankingList, Edge, Node and PageInfo classes. The companion
 * object holds the constants that id, document and name return.
 */
package com.torvovo.etaggo.carmodel

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.carmodel.adapter.QuerysalesRankingListQuery_ResponseAdapter
import com.torvovo.etaggo.carmodel.adapter.QuerysalesRankingListQuery_VariablesAdapter
import com.torvovo.etaggo.carmodel.selections.QuerysalesRankingListQuerySelections
import com.torvovo.etaggo.carmodel.type.SalesRankingCarModelPresentationDtoFilterInput

/**
 * Each argument defaults to Optional.Absent, which leaves that variable out of the request, while
 * Optional.Present(null) sends an explicit null. To fetch the next page, pass the previous
 * PageInfo.endCursor as after.
 */
data class QuerysalesRankingListQuery(
  val first: Optional<Int?> = Optional.Absent,
  val after: Optional<String?> = Optional.Absent,
  val where: Optional<SalesRankingCarModelPresentationDtoFilterInput?> = Optional.Absent,
) : Query<QuerysalesRankingListQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Passes this instance to the generated variables adapter so it can read first, after and
    // where, and forwards withDefaultValues unchanged.
    QuerysalesRankingListQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  override fun adapter(): Adapter<Data> = QuerysalesRankingListQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the response root as a field named data of the schema's Query type, using the
   * generated selection tree that matches the fields requested in OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.torvovo.etaggo.carmodel.type.Query.type
  ).selections(QuerysalesRankingListQuerySelections.__root).build()

  /**
   * salesRankingList is nullable, so a reply may hold Data with no list at all; callers must check
   * it before reading edges or pageInfo.
   */
  data class Data(
    val salesRankingList: SalesRankingList?,
  ) : Query.Data

  /**
   * The edges list may be null, but no edge in it is.
   */
  data class SalesRankingList(
    val edges: List<Edge>?,
    val pageInfo: PageInfo,
  )

  data class Edge(
    val node: Node,
  )

  /**
   * maxPrice, minPrice and uid are typed Any, so callers must cast them. The list fields are
   * non-null but may still be empty.
   */
  data class Node(
    val brandName: String,
    val carCategories: List<String>,
    val carEquipments: List<String>,
    val imageUrl: String,
    val kebabBrand: String,
    val maxPrice: Any,
    val minPrice: Any,
    val modelName: String,
    val numberOfDoors: List<String>,
    val numberOfSeats: List<String>,
    val powerTypes: List<String>,
    val transmissionSystems: List<String>,
    val transmissionCategories: List<String>,
    val uid: Any,
    val salesVolume: Int,
  )

  /**
   * Both cursors are nullable, and hasNextPage tells whether another request with after set to
   * endCursor is expected to return more edges.
   */
  data class PageInfo(
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "d0692a63d542b6f16a7dc0d9a0503a81d905aab8626c63fc4e0121ec95a8fbf2"

    /**
     * The minimized GraphQL document being sent to the server.
     * The un-minimized version is:
     *
     * query QuerysalesRankingList($first: Int, $after: String, $where:
     *     SalesRankingCarModelPresentationDtoFilterInput) {
     *       salesRankingList(first: $first, after: $after, where: $where) {
     *       edges {
     *         node {
     *           brandName carCategories carEquipments imageUrl kebabBrand maxPrice minPrice
     *               modelName numberOfDoors numberOfSeats powerTypes transmissionSystems
     *               transmissionCategories uid salesVolume
     *         }
     *       }
     *       pageInfo {
     *         hasNextPage hasPreviousPage startCursor endCursor
     *     }
     *   }
     * }
     */
    val OPERATION_DOCUMENT: String
      get() = "query QuerysalesRankingList(${'$'}first: Int, ${'$'}after: String, ${'$'}where: SalesRankingCarModelPresentationDtoFilterInput) { salesRankingList(first: ${'$'}first, after: ${'$'}after, where: ${'$'}where) { edges { node { brandName carCategories carEquipments imageUrl kebabBrand maxPrice minPrice modelName numberOfDoors numberOfSeats powerTypes transmissionSystems transmissionCategories uid salesVolume } } pageInfo { hasNextPage hasPreviousPage startCursor endCursor } } }"

    /**
     * Must equal the operation name written inside OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "QuerysalesRankingList"
  }
}

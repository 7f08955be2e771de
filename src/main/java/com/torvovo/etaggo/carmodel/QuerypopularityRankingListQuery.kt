/*
 * Defines a paginated GraphQL query for a popularity ranking of car models, built on Apollo's
 * Query contract. The three variables are carried as Optional values: serializeVariables hands
 * them to the variables adapter, and adapter() parses the response into the nested Data,
 * PopularityRankingList, Edge, Node and PageInfo classes. rootField() ties the compiled selection
 * set to the schema's Query root type.
 */
package com.torvovo.etaggo.carmodel

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.carmodel.adapter.QuerypopularityRankingListQuery_ResponseAdapter
import com.torvovo.etaggo.carmodel.adapter.QuerypopularityRankingListQuery_VariablesAdapter
import com.torvovo.etaggo.carmodel.selections.QuerypopularityRankingListQuerySelections
import com.torvovo.etaggo.carmodel.type.PopularityRankingCarModelPresentationDtoFilterInput

/**
 * Every variable defaults to Optional.Absent, which is distinct from Present(null); only where has
 * a nullable type, so only it can carry an explicit null filter.
 */
data class QuerypopularityRankingListQuery(
  val first: Optional<Int> = Optional.Absent,
  val after: Optional<String> = Optional.Absent,
  val `where`: Optional<PopularityRankingCarModelPresentationDtoFilterInput?> = Optional.Absent
) : Query<QuerypopularityRankingListQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // withDefaultValues is passed through unchanged, so the adapter alone decides how Absent
    // variables are written.
    QuerypopularityRankingListQuery_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters, withDefaultValues)
  }

  override fun adapter(): Adapter<Data> = QuerypopularityRankingListQuery_ResponseAdapter.Data.obj()

  /**
   * Pairs the schema's Query root type with this operation's compiled selections under the
   * top-level "data" field.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.torvovo.etaggo.carmodel.type.Query.type
  )
  .selections(QuerypopularityRankingListQuerySelections.__root)
  .build()

  data class Data(
    val popularityRankingList: PopularityRankingList?
  ) : Query.Data

  /**
   * edges may be null but pageInfo never is. To fetch the next page, build a new query with after
   * set to Optional.Present(pageInfo.endCursor) while hasNextPage is true.
   */
  data class PopularityRankingList(
    val edges: List<Edge>?,
    val pageInfo: PageInfo
  )

  data class Edge(
    val node: Node
  )

  /**
   * maxPrice, minPrice and uid are Any because their custom scalars have no mapped adapter, so
   * they hold the raw JSON value. List elements are never null.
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
    val uid: Any
  )

  data class PageInfo(
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?
  )

  companion object {
    const val OPERATION_ID: String =
        "f5240c4d6d1fce64af85c39413527b775bd85914337b5cf36b77176befa815d0"

    const val OPERATION_NAME: String = "QuerypopularityRankingList"

    /**
     * The getter rebuilds the text on each access. ${'$'} emits a literal dollar sign, so $first
     * stays a GraphQL variable instead of becoming a Kotlin string template.
     */
    val OPERATION_DOCUMENT: String
      get() = "query QuerypopularityRankingList(${'$'}first: Int, ${'$'}after: String, ${'$'}where: PopularityRankingCarModelPresentationDtoFilterInput) { popularityRankingList(first: ${'$'}first, after: ${'$'}after, where: ${'$'}where) { edges { node { brandName carCategories carEquipments imageUrl kebabBrand maxPrice minPrice modelName numberOfDoors numberOfSeats powerTypes transmissionSystems transmissionCategories uid } } pageInfo { hasNextPage hasPreviousPage startCursor endCursor } } }"
  }
}

/*
 * Describes one GraphQL query that fetches a page of recommended car models, built on Apollo's
 * Query interface. An instance holds the three optional paging and filter variables, and
 * serializeVariables hands them to the variables adapter when the request is written. The response
 * is parsed through adapter() into Data, then RecommendPickList, then Edge and Node, with PageInfo
 * alongside. rootField, adapter and the document text must all select the same fields, or parsing
 * will not line up with the response.
 */
package com.torvovo.etaggo.carmodel

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.carmodel.adapter.QueryrecommendPickListQuery_ResponseAdapter
import com.torvovo.etaggo.carmodel.adapter.QueryrecommendPickListQuery_VariablesAdapter
import com.torvovo.etaggo.carmodel.selections.QueryrecommendPickListQuerySelections
import com.torvovo.etaggo.carmodel.type.RecommendPickCarModelPresentationDtoFilterInput

/**
 * Variables left at Optional.Absent are omitted from the request, while Optional.Present(null)
 * sends an explicit null.
 */
public data class QueryrecommendPickListQuery(
  public val first: Optional<Int> = Optional.Absent,
  public val after: Optional<String> = Optional.Absent,
  public val `where`: Optional<RecommendPickCarModelPresentationDtoFilterInput> = Optional.Absent,
) : Query<QueryrecommendPickListQuery.Data> {
  /**
   * Returns a fixed constant, so editing OPERATION_DOCUMENT does not change the id.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Passes this instance itself, so the adapter reads first, after and where from its
    // properties.
    QueryrecommendPickListQuery_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters, withDefaultValues)
  }

  override fun adapter(): Adapter<Data> = QueryrecommendPickListQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the response tree rooted at the schema's Query type, using the generated selections
   * for this operation.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.torvovo.etaggo.carmodel.type.Query.type
  )
  .selections(QueryrecommendPickListQuerySelections.__root)
  .build()

  public companion object {
    public const val OPERATION_ID: String =
        "5a91347d1bbc92c11991c8568e03bf46c610a6cdbc489661f2208549b3ab71f2"

    // The dollar signs are escaped so Kotlin keeps them as GraphQL variable markers instead of
    // string templates.
    public val OPERATION_DOCUMENT: String
      get() =
          "query QueryrecommendPickList(\$first: Int, \$after: String, \$where: RecommendPickCarModelPresentationDtoFilterInput) { recommendPickList(first: \$first, after: \$after, where: \$where) { edges { cursor node { brandName carCategories carEquipments imageUrl kebabBrand maxPrice minPrice modelName numberOfDoors numberOfSeats powerTypes transmissionSystems transmissionCategories uid isRewardCoins officialWebsiteUrl } } pageInfo { hasNextPage hasPreviousPage startCursor endCursor } } }"

    public const val OPERATION_NAME: String = "QueryrecommendPickList"
  }

  public data class Data(
    public val recommendPickList: RecommendPickList?,
  ) : Query.Data

  /**
   * edges may be null, but pageInfo is always present.
   */
  public data class RecommendPickList(
    public val edges: List<Edge>?,
    public val pageInfo: PageInfo,
  )

  public data class Edge(
    public val cursor: String,
    public val node: Node,
  )

  /**
   * maxPrice, minPrice and uid are typed Any because they carry raw JSON values with no mapped
   * adapter. The lists and their entries are non-null.
   */
  public data class Node(
    public val brandName: String,
    public val carCategories: List<String>,
    public val carEquipments: List<String>,
    public val imageUrl: String,
    public val kebabBrand: String,
    public val maxPrice: Any,
    public val minPrice: Any,
    public val modelName: String,
    public val numberOfDoors: List<String>,
    public val numberOfSeats: List<String>,
    public val powerTypes: List<String>,
    public val transmissionSystems: List<String>,
    public val transmissionCategories: List<String>,
    public val uid: Any,
    public val isRewardCoins: Boolean,
    public val officialWebsiteUrl: String,
  )

  /**
   * Either cursor can be null, for example when a page has no edges.
   */
  public data class PageInfo(
    public val hasNextPage: Boolean,
    public val hasPreviousPage: Boolean,
    public val startCursor: String?,
    public val endCursor: String?,
  )
}

/*
 * Defines an Apollo GraphQL query that fetches one page of resale-value car models, with optional
 * page size, cursor and filter. The query object supplies its id, document text and name. Its
 * variables are written to JSON by the variables adapter, and responses are parsed by the response
 * adapter into the nested Data, ResaleValueList, Edge, Node and PageInfo classes. rootField links
 * that parse to the prebuilt selection set.
 */
package com.torvovo.etaggo.carmodel

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.carmodel.adapter.QueryresaleValueListQuery_ResponseAdapter
import com.torvovo.etaggo.carmodel.adapter.QueryresaleValueListQuery_VariablesAdapter
import com.torvovo.etaggo.carmodel.selections.QueryresaleValueListQuerySelections
import com.torvovo.etaggo.carmodel.type.ResaleValueCarModelPresentationDtoFilterInput

/**
 * Each variable defaults to Optional.Absent and is then left out of the request;
 * Optional.Present(null) sends an explicit null instead.
 */
data class QueryresaleValueListQuery(
        val first: Optional<Int?> = Optional.Absent,
        val after: Optional<String?> = Optional.Absent,
        val where: Optional<ResaleValueCarModelPresentationDtoFilterInput?> = Optional.Absent
) : Query<QueryresaleValueListQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    // Delegates to the variables adapter, passing withDefaultValues through unchanged.
    QueryresaleValueListQuery_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters, withDefaultValues)
  }

  override fun adapter(): Adapter<Data> = QueryresaleValueListQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =   CompiledField.Builder(
  	name = "data",
  	type = com.torvovo.etaggo.carmodel.type.Query.type
  )
  .selections(QueryresaleValueListQuerySelections.__root).build()

  data class Data(
    val resaleValueList: ResaleValueList?
  ) : Query.Data

  /**
   * edges may be null while pageInfo is always present, so paging state can be read even when no
   * edges arrive.
   */
  data class ResaleValueList(
    val edges: List<Edge>?,
    val pageInfo: PageInfo
  )

  data class Edge(
    val node: Node
  )

  /**
   * maxPrice, minPrice, uid and depreciationRate are typed Any, so callers must check their
   * runtime type before use.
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
    val depreciationRate: Any
  )

  /**
   * To fetch the next page, pass endCursor as the after variable while hasNextPage is true.
   */
  data class PageInfo(
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?
  )

  companion object {
    const val OPERATION_ID: String =
        "72b8e6f663d9f6f9bc8dceaf5e9a4d330602464b1e4d7065530fc42db11fe3bd"

    /**
     * The field names here must match the Node and PageInfo properties and the selection set,
     * since responses are parsed by those names.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "query QueryresaleValueList(\$first: Int, \$after: String, \$where: ResaleValueCarModelPresentationDtoFilterInput) { resaleValueList(first: \$first, after: \$after, where: \$where) { edges { node { brandName carCategories carEquipments imageUrl kebabBrand maxPrice minPrice modelName numberOfDoors numberOfSeats powerTypes transmissionSystems transmissionCategories uid depreciationRate } } pageInfo { hasNextPage hasPreviousPage startCursor endCursor } } }"

    const val OPERATION_NAME: String = "QueryresaleValueList"
  }
}

/*
 * Defines an Apollo GraphQL query that fetches service records for an optional car number,
 * together with the typed classes its response is parsed into. Apollo writes the carno variable
 * through serializeVariables and sends the document text named by OPERATION_NAME. It then parses
 * the reply with adapter() into Data, then Record, then Node, then ItemDetail. rootField ties the
 * selection tree to the schema's Query type.
 */
package com.torvovo.etaggo.repair

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.adapter.QueryRecordQuery_ResponseAdapter
import com.torvovo.etaggo.repair.adapter.QueryRecordQuery_VariablesAdapter
import com.torvovo.etaggo.repair.selections.QueryRecordQuerySelections

data class QueryRecordQuery(
  val carno: Optional<String?> =Optional.Absent
) : Query<QueryRecordQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // withDefaultValues is passed through unchanged, so this query adds no default handling of its
    // own.
    QueryRecordQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  override fun adapter(): Adapter<Data> = QueryRecordQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.torvovo.etaggo.repair.type.Query.type
  )
    .selections(QueryRecordQuerySelections.__root)
    .build()

  data class Data(
    val record: Record?
  ) : Query.Data

  /**
   * Both the nodes list and its elements are nullable, so callers must handle null at each level.
   */
  data class Record(
    val totalCount: Int,
    val nodes: List<Node?>?
  )

  /**
   * totalAmount is typed Any, so callers must check its runtime type before doing arithmetic with
   * it.
   */
  data class Node(
    val shopName: String?,
    val shopAddress: String?,
    val shopPhone: String?,
    val bookingId: String?,
    val recordId: String?,
    val orderingDate: String?,
    val type: Int,
    val mileage: Double,
    val totalAmount: Any,
    val carCoin: Int,
    val itemDetail: List<ItemDetail?>?,
    val carNo: String?
  )

  data class ItemDetail(
    val itemName: String?,
    val count: Int,
    val amount: Any
  )

  companion object {
    const val OPERATION_ID: String =
        "d73b9ed664464d2534c44aa7638f79f8bf92410ed18efd40ebc50e47fdd9fbd7"

    /**
     * The dollar sign is kept as its own literal because a "$carno" inside a Kotlin string would
     * be read as a template and replaced by the carno property.
     */
    val OPERATION_DOCUMENT: String = "query QueryRecord($" + "carno" + ": String) { record(param: { carNo: $" + "carno" + " } ) { totalCount nodes { shopName shopAddress shopPhone bookingId recordId orderingDate type mileage totalAmount carCoin itemDetail { itemName count amount } carNo } } }"

    const val OPERATION_NAME: String = "QueryRecord"
  }
}

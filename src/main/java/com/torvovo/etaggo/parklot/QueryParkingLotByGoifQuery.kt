/*
 * Describes one GraphQL query that asks for the siteCode of each node under queryParkingLot,
 * narrowed by two optional variables, where and input. The query object holds those variables. It
 * hands the writing of the variables to the variables adapter and the reading of the reply to the
 * response adapter. Its text, name and id come from the companion constants.
 */
package com.torvovo.etaggo.parklot

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.parklot.adapter.QueryParkingLotByGoifQuery_ResponseAdapter
import com.torvovo.etaggo.parklot.adapter.QueryParkingLotByGoifQuery_VariablesAdapter
import com.torvovo.etaggo.parklot.selections.QueryParkingLotByGoifQuerySelections
import com.torvovo.etaggo.parklot.type.GetCachedParkingLotQueryInput
import com.torvovo.etaggo.parklot.type.GetParkingLotDtoFilterInput
import com.torvovo.etaggo.parklot.type.ParkingLot

/**
 * Both variables default to Optional.Absent, so a variable left unset is left out of the request
 * entirely, while Optional.Present(null) sends an explicit null.
 */
public data class QueryParkingLotByGoifQuery(
  public val `where`: Optional<GetParkingLotDtoFilterInput?> = Optional.Absent,
  public val `input`: Optional<GetCachedParkingLotQueryInput?> = Optional.Absent,
) : Query<QueryParkingLotByGoifQuery.Data> {
  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun id(): String = OPERATION_ID

  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean): Unit {
    QueryParkingLotByGoifQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  /**
   * obj() wraps the Data adapter so the reply's data is read as one JSON object before its fields
   * are matched by name.
   */
  public override fun adapter(): Adapter<Data> =
      QueryParkingLotByGoifQuery_ResponseAdapter.Data.obj()

  /**
   * Builds a field tree named data whose children come from the generated selections, describing
   * the shape of the response.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ParkingLot.type
  ).selections(QueryParkingLotByGoifQuerySelections.__root).build()

  /**
   * queryParkingLot is null when the reply omits it or sends null, because the response adapter
   * reads it as nullable.
   */
  public data class Data(
    public val queryParkingLot: QueryParkingLot?,
  ) : Query.Data

  public data class Node(
    /**
     * 停車場代碼
     */
    public val siteCode: String?,
  )

  /**
   * Both the list and each entry may be null; for example, nodes: [null, {siteCode: "A1"}] gives a
   * two-element list whose first entry is null.
   */
  public data class QueryParkingLot(
    public val nodes: List<Node?>?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "c98e859b9f554bc903fbfa15497a0d9a5f6075c0bc7c0bf6542ab931312a87fe"

    public const val OPERATION_NAME: String = "QueryParkingLotByGoif"

    /**
     * ${'$'} puts a literal dollar sign into the string, so the variables read $where and $input
     * instead of starting Kotlin string templates.
     */
    public val OPERATION_DOCUMENT: String =
        "query QueryParkingLotByGoif(${'$'}where: GetParkingLotDtoFilterInput, ${'$'}input: GetCachedParkingLotQueryInput) { queryParkingLot(where: ${'$'}where, input: ${'$'}input) { nodes { siteCode } } }"
  }
}

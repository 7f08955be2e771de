/*
 * Defines a parameterless Apollo GraphQL query that fetches reminder hints, along with the classes
 * its response is parsed into. The query has no variables and holds no state. So
 * serializeVariables writes nothing, and equals and hashCode depend only on the class. Responses
 * go through adapter() into Data, then Remind, then Hint.
 */
package com.torvovo.etaggo.repair

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.adapter.QueryRemindQuery_ResponseAdapter
import com.torvovo.etaggo.repair.selections.QueryRemindQuerySelections

class QueryRemindQuery : Query<QueryRemindQuery.Data> {
  /**
   * Any two instances compare equal, so collections or caches keyed on the query treat them all as
   * one entry.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  override fun hashCode(): Int = this::class.hashCode()

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
  }

  override fun adapter(): Adapter<Data> = QueryRemindQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.torvovo.etaggo.repair.type.Query.type
  )
    .selections(QueryRemindQuerySelections.__root)
    .build()

  data class Data(
    val remind: Remind?
  ) : Query.Data

  /**
   * The list itself may be null, but its elements are non-null.
   */
  data class Remind(
    val hints: List<Hint>?
  )

  data class Hint(
    val bookingId: String?,
    val content: String?,
    val seq: Int,
    val type: Int,
    val carNo: String?
  )

  companion object {
    const val OPERATION_ID: String =
        "8cff125cb5692d283d492282879b9ae244c2e6a31c5a6ec39c4c00dc20cabd31"

    val OPERATION_DOCUMENT: String = "query QueryRemind { remind { hints { bookingId content seq type carNo } } }"

    const val OPERATION_NAME: String = "QueryRemind"
  }
}

/*
 * Describes the parameterless GraphQL operation QueryTag, which fetches tag.tagList, for the
 * Apollo runtime. The runtime takes the id, document and name from the companion constants and
 * parses responses with the Data adapter. The parsed Data holds an optional Tag whose list and
 * list items may each be null.
 */
package com.torvovo.etaggo.repair

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.adapter.QueryTagQuery_ResponseAdapter
import com.torvovo.etaggo.repair.selections.QueryTagQuerySelections

class QueryTagQuery(
) : Query<QueryTagQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes nothing, because the operation declares no variables.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
  }

  override fun adapter(): Adapter<Data> = QueryTagQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
      CompiledField.Builder(
        name = "data",
        type = com.torvovo.etaggo.repair.type.Query.type
      ).selections(QueryTagQuerySelections.__root)
      .build()

  /**
   * The class has no constructor parameters, so every instance equals every other. hashCode
   * depends only on the class, which keeps it consistent with equals.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  override fun hashCode(): Int = this::class.hashCode()

  data class Data(
    val tag: Tag?
  ) : Query.Data

  data class Tag(
    val tagList: List<String?>?
  )

  companion object {
    const val OPERATION_ID: String =
        "bba88e36d1e06957746de82eabc827b2c7b2218b91b20cf108582e36f6fc3ce6"

    val OPERATION_DOCUMENT: String
      get() = "query QueryTag { tag { tagList } }"

    const val OPERATION_NAME: String = "QueryTag"
  }
}

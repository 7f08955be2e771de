/*
 * Defines a GraphQL query with no variables that fetches the list of brand names, and the model it
 * is parsed into. Having no fields, instances compare and hash by class alone, so every instance
 * equals every other.
 */
package com.torvovo.etaggo.repair

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.adapter.QueryBrandQuery_ResponseAdapter
import com.torvovo.etaggo.repair.selections.QueryBrandQuerySelections

/**
 * 查詢品牌
 */
class QueryBrandQuery : Query<QueryBrandQuery.Data> {
  public override fun equals(other: Any?): Boolean = other != null && other::class ==
      this::class

  public override fun hashCode(): Int = this::class.hashCode()

  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  /**
   * The document declares no variables, so nothing is written.
   */
  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
  }

  public override fun adapter(): Adapter<Data> = QueryBrandQuery_ResponseAdapter.Data.obj()

  /**
   * Builds a root field named data on the schema's Query type, carrying the generated selections.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.torvovo.etaggo.repair.type.Query.type
  ).selections(QueryBrandQuerySelections.__root).build()

  public data class Data(
    public val brand: Brand?,
  ) : Query.Data

  /**
   * Both the list and each name may be null, so callers must check at both levels.
   */
  public data class Brand(
    public val brandList: List<String?>?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "e0b1a9f55c16ab2b1e4c288695190db75cc60617d490ed47bab2efeaab80d6a7"

    public val OPERATION_DOCUMENT: String = "query QueryBrand { brand { brandList } }"

    public const val OPERATION_NAME: String = "QueryBrand"
  }
}

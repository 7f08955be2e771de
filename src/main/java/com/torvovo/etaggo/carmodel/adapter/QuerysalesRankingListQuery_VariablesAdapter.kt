/*
 * Writes the query's variables as JSON fields, and includes each one only when it holds
 * Optional.Present, so absent variables are left out rather than sent as null.
 */
package com.torvovo.etaggo.carmodel.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.carmodel.QuerysalesRankingListQuery
import com.torvovo.etaggo.carmodel.type.adapter.SalesRankingCarModelPresentationDtoFilterInput_InputAdapter

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER",
  "LocalVariableName",
  "RedundantVisibilityModifier",
  "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
object QuerysalesRankingListQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: QuerysalesRankingListQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    if (value.first is Optional.Present) {
      writer.name("first")
      // present() unwraps the Present value before writing it, and because the inner adapter is
      // nullable, Present(null) is still written as "first": null.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
    }

    if (value.after is Optional.Present) {
      writer.name("after")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
    }

    if (value.where is Optional.Present) {
      writer.name("where")
      // where is written as a nested object by the filter input adapter, and nullable() lets
      // Present(null) be sent as JSON null.
      SalesRankingCarModelPresentationDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.where)
    }
  }
}

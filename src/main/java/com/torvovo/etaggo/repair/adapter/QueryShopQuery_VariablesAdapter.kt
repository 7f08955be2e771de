/*
 * Writes the shop query's operation variables as JSON name/value pairs, each only when that
 * variable is Optional.Present. The present() wrapper unwraps the Present value and hands it to
 * the inner adapter. Only names and values are written, so the caller must already have opened the
 * surrounding JSON object.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.QueryShopQuery
import com.torvovo.etaggo.repair.type.adapter.GetShopDtoFilterInput_InputAdapter
import com.torvovo.etaggo.repair.type.adapter.GetShopQueryInput_InputAdapter

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER"
)
object QueryShopQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: QueryShopQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // Absent variables are left out; Present(null) writes an explicit null.
    if (value.first is Optional.Present) {
      writer.name("first")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.first)
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      StringAdapter.present().toJson(writer, customScalarAdapters, value.after)
    }
    if (value.where is Optional.Present) {
      writer.name("where")
      // The where filter is wrapped in nullable(), so an explicit null filter is written as a JSON
      // null.
      GetShopDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.where)
    }
    if (value.param is Optional.Present) {
      writer.name("param")
      // param has no nullable() wrapper, so its present value must be a non-null input object.
      GetShopQueryInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.param)
    }
  }
}

/*
 * Writes the variables of the store query into a JSON object the caller has already opened, in the
 * order where, input, first, after. These names match the CompiledVariable references in the store
 * selections, which is how each argument finds its value.
 */
package com.torvovo.etaggo.store.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.QueryStoreQuery
import com.torvovo.etaggo.store.type.adapter.GetStoreDtoFilterInput_InputAdapter
import com.torvovo.etaggo.store.type.adapter.GetStoreQueryInput_InputAdapter

public object QueryStoreQuery_VariablesAdapter {
  public fun serializeVariables(
    writer: JsonWriter,
    value: QueryStoreQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    if (value.where is Optional.Present) {
      writer.name("where")
      GetStoreDtoFilterInput_InputAdapter.obj().nullable().present().toJson(
        writer, customScalarAdapters, value.where
      )
    }
    // The input field is not Optional, so it is written on every call. Because obj() is used
    // without nullable(), value.input must be non-null.
    writer.name("input")
    GetStoreQueryInput_InputAdapter.obj().toJson(writer, customScalarAdapters,
        value.input)
    // The first and after fields follow the Present rule: Absent leaves the key out, and
    // Present(null) sends an explicit null.
    if (value.first is Optional.Present) {
      writer.name("first")
      NullableIntAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.first
          )
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.after
          )
    }
  }
}

/*
 * Serializes a list-of-strings filter into GraphQL input JSON and writes only the fields wrapped
 * in Optional.Present. The all, none and some conditions each hold a nested string filter, written
 * through StringOperationFilterInput_InputAdapter as its own JSON object. The any condition is a
 * plain nullable Boolean.
 */
package com.torvovo.etaggo.carmodel.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.carmodel.type.ListStringOperationFilterInput

object ListStringOperationFilterInput_InputAdapter : Adapter<ListStringOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListStringOperationFilterInput {
    // Reading this input type back from JSON is not supported, so this always throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListStringOperationFilterInput
  ) {
    if (value.all is Optional.Present) {
      writer.name("all")
      // obj() brackets the nested filter's fields in their own object, and nullable() lets
      // Present(null) write a bare JSON null instead.
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
        .toJson(writer, customScalarAdapters, value.all)
    }
    if (value.none is Optional.Present) {
      writer.name("none")
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
        .toJson(writer, customScalarAdapters, value.none)
    }
    if (value.some is Optional.Present) {
      writer.name("some")
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
        .toJson(writer, customScalarAdapters, value.some)
    }
    if (value.any is Optional.Present) {
      writer.name("any")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.any)
    }
  }
}

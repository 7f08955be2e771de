/*
 * Writes a list filter for a field holding strings. all, none and some each carry a
 * StringOperationFilterInput that is applied to the elements, and any is a plain boolean. Pairs
 * come out in that order without braces, and fromJson always throws.
 */
package com.torvovo.etaggo.parklot.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.type.ListStringOperationFilterInput

/**
 * Writes the all, none, some and any quantifiers over the strings of a list field; Absent fields add no key.
 */
object ListStringOperationFilterInput_InputAdapter : Adapter<ListStringOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListStringOperationFilterInput =
      throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListStringOperationFilterInput,
  ) {
    if (value.all is Optional.Present) {
      writer.name("all")
      // The string operator filter is written as a nested object through obj(). Since no
      // nullable() is used, the value under all must be non-null.
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.all)
    }
    if (value.none is Optional.Present) {
      writer.name("none")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.none)
    }
    if (value.some is Optional.Present) {
      writer.name("some")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.some)
    }
    // Present(null) for any writes "any": null, because NullableBooleanAdapter accepts null.
    if (value.any is Optional.Present) {
      writer.name("any")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.any)
    }
  }
}

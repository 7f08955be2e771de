/*
 * Writes a filter over string lists: all, none and some each carry a nested string operation
 * filter written as an object, and any carries a nullable boolean. Fields whose Optional is Absent
 * are left out, so a filter with every field Absent writes no keys at all. Reading throws because
 * this is an input type.
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.ListStringOperationFilterInput

object ListStringOperationFilterInput_InputAdapter : Adapter<ListStringOperationFilterInput> {
  /**
   * Reads fail at once with IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ListStringOperationFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListStringOperationFilterInput,
  ) {
    if (value.all is Optional.Present) {
      writer.name("all")
      // The string matching operators live in the nested adapter; this one only places that
      // adapter's object under the all key, or writes null when the field is Present(null).
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.all)
    }
    if (value.none is Optional.Present) {
      writer.name("none")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.none)
    }
    if (value.some is Optional.Present) {
      writer.name("some")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.some)
    }
    if (value.any is Optional.Present) {
      writer.name("any")
      // For example, any = Present(false) with the other fields Absent writes only "any": false.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.any)
    }
  }
}

/*
 * Writes a list filter over business-time elements as JSON pairs. The all, none and some fields
 * each hold a nested business-time filter wrapped in its own object, and any is a nullable
 * boolean. Only Present fields are written, and reading is rejected because the type is
 * input-only.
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
import com.torvovo.etaggo.repair.type.ListFilterInputTypeOfBusinessTimeFilterInput

object ListFilterInputTypeOfBusinessTimeFilterInput_InputAdapter :
    Adapter<ListFilterInputTypeOfBusinessTimeFilterInput> {
  /**
   * Any read attempt throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ListFilterInputTypeOfBusinessTimeFilterInput = throw
      IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ListFilterInputTypeOfBusinessTimeFilterInput,
  ) {
    if (value.all is Optional.Present) {
      writer.name("all")
      // obj() opens an object around the nested adapter's pairs; nullable() writes null instead
      // when the Present payload is null.
      BusinessTimeFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.all)
    }
    if (value.none is Optional.Present) {
      writer.name("none")
      BusinessTimeFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.none)
    }
    if (value.some is Optional.Present) {
      writer.name("some")
      BusinessTimeFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.some)
    }
    if (value.any is Optional.Present) {
      writer.name("any")
      // any is a plain boolean rather than an object, so Present(true) writes "any": true.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters,
          value.any)
    }
  }
}

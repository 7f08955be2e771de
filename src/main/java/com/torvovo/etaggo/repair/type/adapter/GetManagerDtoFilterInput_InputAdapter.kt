/*
 * Writes a GetManagerDtoFilterInput as the fields of a JSON object, skipping every field whose
 * Optional is Absent. The and/or fields are lists of this same filter type, which is why they
 * recurse through this.obj(). The name, message and image fields each write a nested
 * StringOperationFilterInput object. The opening and closing braces are written by whoever wraps
 * this adapter in obj().
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.GetManagerDtoFilterInput

object GetManagerDtoFilterInput_InputAdapter : Adapter<GetManagerDtoFilterInput> {
  /**
   * Filter inputs are sent, never received, so deserializing one throws immediately.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetManagerDtoFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetManagerDtoFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      // Unlike the business-time filter, the list itself is wrapped in nullable(), so or/and =
      // Present(null) writes "and":null. The list's elements have no nullable() wrapper and must
      // be non-null.
      this.obj()
        .list()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      this.obj()
        .list()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.or)
    }
    if (value.name is Optional.Present) {
      writer.name("name")
      // Present(null) writes "name":null. A Present filter is written as a braced object by the
      // string adapter through obj().
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.name)
    }
    if (value.message is Optional.Present) {
      writer.name("message")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.message)
    }
    if (value.image is Optional.Present) {
      writer.name("image")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.image)
    }
  }
}

/*
 * Serializes a string comparison filter to JSON as a GraphQL input, emitting a key only for fields
 * whose Optional is Present, in the fixed order of the checks. Single-value operators go through
 * the nullable string adapter, in and nin through a nullable list of nullable strings, and and/or
 * recurse into this adapter as lists of nested objects.
 */
package com.torvovo.etaggo.carmodel.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.carmodel.type.StringOperationFilterInput

object StringOperationFilterInput_InputAdapter : Adapter<StringOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      StringOperationFilterInput = throw
      /**
       * Decoding is refused with an exception, so this adapter supports only the sending
       * direction.
       */
      IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: StringOperationFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      com.torvovo.etaggo.carmodel.type.adapter.StringOperationFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      // A Present(null) list writes "or":null, while an empty list writes "or":[]; both differ
      // from Absent, which omits the key.
      com.torvovo.etaggo.carmodel.type.adapter.StringOperationFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.eq is Optional.Present) {
      writer.name("eq")
      // NullableStringAdapter lets Present(null) write "eq":null, so a caller can send an explicit
      // null that is distinct from leaving the operator out.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
    if (value.contains is Optional.Present) {
      writer.name("contains")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.contains)
    }
    if (value.ncontains is Optional.Present) {
      writer.name("ncontains")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.ncontains)
    }
    if (value.`in` is Optional.Present) {
      writer.name("in")
      // The list and its elements are both nullable: in = Present(listOf("a", null)) writes
      // "in":["a",null].
      NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.nin)
    }
    if (value.startsWith is Optional.Present) {
      writer.name("startsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.startsWith)
    }
    if (value.nstartsWith is Optional.Present) {
      writer.name("nstartsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.nstartsWith)
    }
    if (value.endsWith is Optional.Present) {
      writer.name("endsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.endsWith)
    }
    // Like every block above, this one depends on the Present check; removing it would pass Absent
    // to present(), which expects a Present value.
    if (value.nendsWith is Optional.Present) {
      writer.name("nendsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.nendsWith)
    }
  }
}

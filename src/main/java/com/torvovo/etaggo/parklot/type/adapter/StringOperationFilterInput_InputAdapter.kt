/*
 * Turns a string filter input object into request-variable JSON. Each field's name and value are
 * written only when its Optional is Present, so an Absent field leaves no key and a Present(null)
 * field writes an explicit null. The and/or fields recurse into this same adapter, so nested
 * filters are written depth-first in check order. Reading is rejected.
 */
package com.torvovo.etaggo.parklot.type.adapter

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
import com.torvovo.etaggo.parklot.type.StringOperationFilterInput

@Suppress("NAME_SHADOWING")
object StringOperationFilterInput_InputAdapter : Adapter<StringOperationFilterInput> {
  /**
   * Input objects are only sent and never parsed from a response, so any read fails at once with
   * IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringOperationFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StringOperationFilterInput
  ) {
    // The name is written only inside the Present check, because writing a key without its value
    // would leave the JSON malformed.
    if (value.and is Optional.Present) {
      writer.name("and")
      // Read the wrapper chain inside out: obj() adds braces around each nested filter, list()
      // makes an array, nullable() lets Present(null) emit null, and present() unwraps the
      // Optional. For example, and = Present(listOf(f)) gives "and":[{…f…}].
      StringOperationFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      StringOperationFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.or)
    }
    if (value.eq is Optional.Present) {
      writer.name("eq")
      // Present("x") writes "eq":"x" and Present(null) writes "eq":null.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
    if (value.contains is Optional.Present) {
      writer.name("contains")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.contains)
    }
    if (value.ncontains is Optional.Present) {
      writer.name("ncontains")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.ncontains)
    }
    if (value.`in` is Optional.Present) {
      writer.name("in")
      // in/nin take a nullable list of nullable strings, so Present(listOf("a", null)) writes
      // ["a",null].
      NullableStringAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableStringAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.nin)
    }
    if (value.startsWith is Optional.Present) {
      writer.name("startsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.startsWith)
    }
    if (value.nstartsWith is Optional.Present) {
      writer.name("nstartsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.nstartsWith)
    }
    if (value.endsWith is Optional.Present) {
      writer.name("endsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.endsWith)
    }
    if (value.nendsWith is Optional.Present) {
      writer.name("nendsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.nendsWith)
    }
  }
}

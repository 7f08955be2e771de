/*
 * Writes a StringOperationFilterInput as the fields of a JSON filter object for the member API's
 * GraphQL variables; parsing one from a response is refused. Each operator whose Optional is
 * Present is written, in the fixed order of the checks below, and Absent operators leave no key.
 * Only name and value pairs are emitted, so the caller opens and closes the enclosing object.
 */
package com.torvovo.etaggo.member.type.adapter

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
import com.torvovo.etaggo.member.type.StringOperationFilterInput

public object StringOperationFilterInput_InputAdapter : Adapter<StringOperationFilterInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      StringOperationFilterInput {
    // Input types are only ever written, so reading one fails at once.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StringOperationFilterInput,
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      // and nests whole filters: this adapter calls itself through obj(), which wraps each element
      // in its own braces. So and = Present(listOf(f1, f2)) writes an array of two objects,
      // recursing as deep as the value is nested. Neither the list nor its elements may be null.
      StringOperationFilterInput_InputAdapter.obj().list().present()
          .toJson(writer, customScalarAdapters, value.and)
    }

    if (value.or is Optional.Present) {
      writer.name("or")
      // or recurses through obj() exactly as and does.
      StringOperationFilterInput_InputAdapter.obj().list().present()
          .toJson(writer, customScalarAdapters, value.or)
    }

    if (value.eq is Optional.Present) {
      writer.name("eq")
      // Unlike the Int filter, the single-value operators here accept null. eq = Present(null)
      // writes "eq": null, a different request from leaving eq Absent, which writes no key.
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
      // in and nin take a nullable list of nullable strings, so Present(null) writes null and
      // Present(listOf("a", null)) writes ["a", null].
      NullableStringAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.`in`)
    }

    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableStringAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.nin)
    }

    if (value.startsWith is Optional.Present) {
      // The remaining substring operators, through nendsWith, each write one nullable string as eq
      // does.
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
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.endsWith)
    }

    if (value.nendsWith is Optional.Present) {
      writer.name("nendsWith")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.nendsWith)
    }
  }
}

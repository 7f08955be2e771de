/*
 * Serializes a string filter input object to JSON for a GraphQL request, writing only the fields
 * whose Optional is Present. Absent fields are left out entirely, while Present(null) becomes an
 * explicit JSON null. The adapter writes field names and values but never opens or closes the
 * object itself, so callers reach it through obj(), which wraps the calls in beginObject and
 * endObject. The and and or lists recurse into this same adapter, so filters can nest to any
 * depth. Fields are always emitted in the fixed order of the checks below.
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.StringOperationFilterInput

public object StringOperationFilterInput_InputAdapter : Adapter<StringOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringOperationFilterInput {
    // Input objects are only ever sent, never read back, so reading one is treated as an error
    // rather than returning a partial value.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: StringOperationFilterInput
  ) {
    // Each name() call must be followed by exactly one value, which is why the name is written
    // only inside the Present branch together with its value.
    if (value.and is Optional.Present) {
      writer.name("and")
      // Read this chain from the inside out: obj() writes each element as a nested object, list()
      // makes a JSON array, nullable() lets the whole list be null, and present() unwraps the
      // Optional. For example, and = Present(listOf(a, b)) gives "and": [{...a}, {...b}], with
      // each element written by this adapter again.
      StringOperationFilterInput_InputAdapter.obj().list().nullable().present().toJson(
        writer, customScalarAdapters, value.and
      )
    }

    if (value.or is Optional.Present) {
      writer.name("or")
      StringOperationFilterInput_InputAdapter.obj().list().nullable().present().toJson(
        writer, customScalarAdapters, value.or
      )
    }

    // The single-string operators use NullableStringAdapter, so eq = Present(null) sends "eq":
    // null rather than dropping the key.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.eq
          )
    }

    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.neq
          )
    }

    if (value.contains is Optional.Present) {
      writer.name("contains")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.contains
          )
    }

    if (value.ncontains is Optional.Present) {
      writer.name("ncontains")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.ncontains
          )
    }

    // Unlike eq or contains, the elements here use the non-null StringAdapter. The list itself may
    // be null, but none of its items may be.
    if (value.`in` is Optional.Present) {
      writer.name("in")
      StringAdapter.list().nullable().present().toJson(
        writer, customScalarAdapters, value.`in`
      )
    }

    if (value.nin is Optional.Present) {
      writer.name("nin")
      StringAdapter.list().nullable().present().toJson(
        writer, customScalarAdapters, value.nin
      )
    }

    if (value.startsWith is Optional.Present) {
      writer.name("startsWith")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.startsWith
          )
    }

    if (value.nstartsWith is Optional.Present) {
      writer.name("nstartsWith")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.nstartsWith
          )
    }

    if (value.endsWith is Optional.Present) {
      writer.name("endsWith")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.endsWith
          )
    }

    if (value.nendsWith is Optional.Present) {
      writer.name("nendsWith")
      NullableStringAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.nendsWith
          )
    }
  }
}

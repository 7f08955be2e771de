/*
 * Writes a LongOperationFilterInput as JSON name/value pairs for a GraphQL request, and refuses to
 * read one. Its twelve comparison fields mirror IntOperationFilterInput_InputAdapter but hold
 * untyped values, so they go through the library's Any adapters, which choose the JSON form from
 * each value's runtime type. Only Optional.Present fields are emitted, in a fixed order. No braces
 * are written, so the caller must already have an object open.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.LongOperationFilterInput

object LongOperationFilterInput_InputAdapter : Adapter<LongOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LongOperationFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: LongOperationFilterInput,
  ) {
    // NullableAnyAdapter accepts null, so eq = Present(null) gives "eq":null while eq =
    // Present(42L) gives "eq":42; an Absent eq leaves the key out.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
    // Here the list is nullable but its elements use the non-null AnyAdapter, unlike the scalar
    // fields. in = Present(listOf(1L, 2L)) writes "in":[1,2], and Present(null) writes "in":null.
    if (value.`in` is Optional.Present) {
      writer.name("in")
      AnyAdapter
        .list()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      AnyAdapter
        .list()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.nin)
    }
    // The range operators gt through nlte follow the same Present-only pattern. Each n-prefixed
    // key is a separate field emitted under its own name, not derived from its positive
    // counterpart.
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.gt)
    }
    if (value.ngt is Optional.Present) {
      writer.name("ngt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.ngt)
    }
    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.gte)
    }
    if (value.ngte is Optional.Present) {
      writer.name("ngte")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.ngte)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.lt)
    }
    if (value.nlt is Optional.Present) {
      writer.name("nlt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.nlt)
    }
    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.lte)
    }
    if (value.nlte is Optional.Present) {
      writer.name("nlte")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.nlte)
    }
  }
}

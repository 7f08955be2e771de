/*
 * Serializes a decimal comparison filter, writing each Present operator as a key and leaving
 * Absent ones out. Every operand passes through NullableAnyAdapter, which writes it according to
 * its runtime Kotlin type rather than as a fixed decimal type. Single-value comparisons are
 * written directly, while the membership operators are written as arrays. Like the other input
 * adapters, it writes only members and relies on an obj() wrapper for the enclosing braces.
 */
package com.torvovo.etaggo.parklot.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.type.DecimalOperationFilterInput

object DecimalOperationFilterInput_InputAdapter : Adapter<DecimalOperationFilterInput> {
  /**
   * Parsing is not supported; calling this always throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DecimalOperationFilterInput =
      throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DecimalOperationFilterInput
  ) {
    // NullableAnyAdapter already accepts null, so no nullable() wrapper is needed: Present(null)
    // writes "eq":null, while Absent omits eq.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
    if (value.`in` is Optional.Present) {
      writer.name("in")
      // in and nin add list() so the operand becomes an array, and nullable() so the whole list
      // may be null: Present(listOf(1, 2)) writes "in":[1,2].
      NullableAnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableAnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.nin)
    }
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.gt)
    }
    // Each n-prefixed key is checked independently of its counterpart, so setting both gt and ngt
    // emits both keys.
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

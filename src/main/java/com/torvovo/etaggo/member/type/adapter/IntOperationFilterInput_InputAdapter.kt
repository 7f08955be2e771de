/*
 * Writes an IntOperationFilterInput as the fields of a JSON filter object for the member API's
 * GraphQL variables. Reading one back is refused, since an input type only travels from client to
 * server. toJson emits name and value pairs but no braces, so whoever calls it must already have
 * opened the object, as the obj() wrapper does. A filter whose operators are all Absent writes
 * nothing between the braces.
 */
package com.torvovo.etaggo.member.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.member.type.IntOperationFilterInput

object IntOperationFilterInput_InputAdapter : Adapter<IntOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IntOperationFilterInput {
    // Any attempt to parse this type from a response fails here at once.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: IntOperationFilterInput,
  ) {
    // An Absent field writes no key at all; the single-value operators of this filter hold no null.
    // Keys come out in this fixed order.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      // present() unwraps the Optional.Present checked just above and writes its Int, so eq =
      // Present(5) becomes "eq": 5.
      IntAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
    if (value.`in` is Optional.Present) {
      writer.name("in")
      // in and nin are the only operators that can carry null: Present(null) writes null, and
      // Present(listOf(1, null)) writes [1, null].
      NullableIntAdapter
        .list()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableIntAdapter
        .list()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.nin)
    }
    // The eight comparison operators, gt through nlte, follow the eq pattern, each writing one
    // non-null Int.
    if (value.gt is Optional.Present) {
      writer.name("gt")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.gt)
    }
    if (value.ngt is Optional.Present) {
      writer.name("ngt")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.ngt)
    }
    if (value.gte is Optional.Present) {
      writer.name("gte")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.gte)
    }
    if (value.ngte is Optional.Present) {
      writer.name("ngte")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.ngte)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.lt)
    }
    if (value.nlt is Optional.Present) {
      writer.name("nlt")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.nlt)
    }
    if (value.lte is Optional.Present) {
      writer.name("lte")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.lte)
    }
    if (value.nlte is Optional.Present) {
      writer.name("nlte")
      IntAdapter.present().toJson(writer, customScalarAdapters, value.nlte)
    }
  }
}

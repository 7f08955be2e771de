/*
 * Writes an integer comparison filter as JSON name/value pairs, one per operator the caller set,
 * and fromJson rejects any read. Single-value operators go through the nullable int adapter behind
 * present(). The in and nin operators wrap that adapter in list() and nullable(), so the whole
 * list may be null and each element may also be null. Absent operators never appear, so a filter
 * with only gte = Present(5) writes just "gte": 5.
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.IntOperationFilterInput

object IntOperationFilterInput_InputAdapter : Adapter<IntOperationFilterInput> {
  /**
   * Reads are not supported for this input-only type and throw IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      IntOperationFilterInput = throw IllegalStateException("Input type used in output position")

  /**
   * No beginObject or endObject happens here; the surrounding braces come from the obj() wrapper
   * that callers apply.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: IntOperationFilterInput,
  ) {
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.neq)
    }
    // The property is escaped with backticks because in is a Kotlin keyword; the JSON key is still
    // plain "in". For example, in = Present(listOf(1, null)) writes "in": [1, null], while
    // Present(null) writes "in": null.
    if (value.`in` is Optional.Present) {
      writer.name("in")
      NullableIntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableIntAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.nin)
    }
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.gt)
    }
    // The negated operators ngt, ngte, nlt and nlte are written exactly like their positive
    // counterparts, each under its own key; no combining or consistency check between operators
    // happens here.
    if (value.ngt is Optional.Present) {
      writer.name("ngt")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.ngt)
    }
    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.gte)
    }
    if (value.ngte is Optional.Present) {
      writer.name("ngte")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.ngte)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.lt)
    }
    if (value.nlt is Optional.Present) {
      writer.name("nlt")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.nlt)
    }
    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.lte)
    }
    if (value.nlte is Optional.Present) {
      writer.name("nlte")
      NullableIntAdapter.present().toJson(writer,
          customScalarAdapters, value.nlte)
    }
  }
}

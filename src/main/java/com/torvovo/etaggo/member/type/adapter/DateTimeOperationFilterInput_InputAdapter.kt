/*
 * Turns a DateTime filter input into GraphQL request JSON and refuses to read one back. toJson
 * checks each operator in a fixed order. For every field that is Optional.Present, it writes the
 * field name and then the value. An Absent field writes neither. Each value goes through an
 * AnyAdapter chain wrapped by present(), which accepts only the Present case that the preceding
 * check has already confirmed.
 */
package com.torvovo.etaggo.member.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.member.type.DateTimeOperationFilterInput

/**
 * Writes only name-value pairs and never calls beginObject or endObject, so the writer must
 * already be inside an open JSON object when toJson runs.
 */
object DateTimeOperationFilterInput_InputAdapter : Adapter<DateTimeOperationFilterInput> {
  /**
   * Throws on every call, because this adapter has no path that builds the input type from JSON.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DateTimeOperationFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DateTimeOperationFilterInput,
  ) {
    // Key order in the output follows the order of these checks, not the order the caller set
    // fields. For example, setting lte and gt yields gt first, then lte.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      // AnyAdapter writes the held object as is, with no DateTime-specific scalar adapter.
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
    if (value.`in` is Optional.Present) {
      writer.name("in")
      // The list may be null, its elements may not. A null list is written as `"in": null`.
      AnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      AnyAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.nin)
    }
    // The comparison operators and their n-prefixed negations each use the same single-value chain
    // as eq, under their own key.
    if (value.gt is Optional.Present) {
      writer.name("gt")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.gt)
    }
    if (value.ngt is Optional.Present) {
      writer.name("ngt")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.ngt)
    }
    if (value.gte is Optional.Present) {
      writer.name("gte")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.gte)
    }
    if (value.ngte is Optional.Present) {
      writer.name("ngte")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.ngte)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.lt)
    }
    if (value.nlt is Optional.Present) {
      writer.name("nlt")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.nlt)
    }
    if (value.lte is Optional.Present) {
      writer.name("lte")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.lte)
    }
    if (value.nlte is Optional.Present) {
      writer.name("nlte")
      AnyAdapter.present().toJson(writer, customScalarAdapters, value.nlte)
    }
  }
}

/*
 * Turns a DateTimeOperationFilterInput into the fields of a GraphQL input object and rejects any
 * attempt to read one back. toJson checks the operators one by one in a fixed order and writes a
 * name and value only when that operator's Optional is Present, so absent ones never reach the
 * JSON while a present null is sent as an explicit null. It writes names and values but never
 * begins or ends the object, so a wrapper such as obj() or the caller must do that around it.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.DateTimeOperationFilterInput

object DateTimeOperationFilterInput_InputAdapter : Adapter<DateTimeOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DateTimeOperationFilterInput {
    // Parsing is not supported for an input type, so this always throws an IllegalStateException
    // with this message.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: DateTimeOperationFilterInput
  ) {
    // For example, a value whose only set field is gte = Optional.present(null) skips this and
    // every other branch except gte, producing just "gte": null.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.neq)
    }
    if (value.`in` is Optional.Present) {
      writer.name("in")
      // The list itself may be null and so may each element, since both layers use nullable
      // adapters.
      NullableAnyAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableAnyAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.nin)
    }
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.gt)
    }
    if (value.ngt is Optional.Present) {
      writer.name("ngt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.ngt)
    }
    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.gte)
    }
    if (value.ngte is Optional.Present) {
      writer.name("ngte")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.ngte)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.lt)
    }
    if (value.nlt is Optional.Present) {
      writer.name("nlt")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.nlt)
    }
    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.lte)
    }
    if (value.nlte is Optional.Present) {
      writer.name("nlte")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.nlte)
    }
  }
}

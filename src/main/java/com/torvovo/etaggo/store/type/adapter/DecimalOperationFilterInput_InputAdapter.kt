/*
 * Serializes a DecimalOperationFilterInput as the body of a GraphQL input object, while the
 * reading direction always fails. Every operator is guarded by an Optional.Present check and then
 * written under its own name in a fixed order, so the output holds only the operators that were
 * set. Single values go through NullableAnyAdapter and are written as whatever runtime value they
 * hold, with no custom scalar conversion in this adapter. Opening and closing the JSON object is
 * left to the obj() wrapper or the caller.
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
import com.torvovo.etaggo.store.type.DecimalOperationFilterInput

object DecimalOperationFilterInput_InputAdapter : Adapter<DecimalOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DecimalOperationFilterInput {
    // Input types are only written, so this always throws an IllegalStateException instead of
    // reading.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: DecimalOperationFilterInput
  ) {
    // present() unwraps the Optional before writing, which is why it runs only inside the Present
    // check.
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
      // Unlike the DateTime adapter, the elements here go through AnyAdapter, so in and nin expect
      // non-null elements, while the list as a whole may still be null.
      AnyAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      AnyAdapter.list().nullable().present().toJson(writer,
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

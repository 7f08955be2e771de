/*
 * Writes a discount setting filter as GraphQL input, reusing the per-type filter adapters for its
 * fields. and/or call this same adapter for each nested filter, so trees of any depth are written
 * recursively, and carType, amount and hour hand off to the string, int and decimal filter
 * adapters. Each nested adapter is wrapped in obj(), which opens and closes a JSON object around
 * its fields.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.DiscountSettingDataFilterInput

object DiscountSettingDataFilterInput_InputAdapter : Adapter<DiscountSettingDataFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DiscountSettingDataFilterInput {
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: DiscountSettingDataFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      // Each list element becomes its own JSON object, e.g. and = present(listOf(a, b)) writes
      // "and": [{...a...}, {...b...}], with a and b written by this adapter again.
      DiscountSettingDataFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      DiscountSettingDataFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.or)
    }
    if (value.carType is Optional.Present) {
      writer.name("carType")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.carType)
    }
    if (value.amount is Optional.Present) {
      writer.name("amount")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.amount)
    }
    if (value.hour is Optional.Present) {
      writer.name("hour")
      DecimalOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.hour)
    }
  }
}

/*
 * Serializes a filter on individual EV charging rates into variables JSON, writing only the fields
 * that are Optional.Present, in declaration order. The and/or lists recurse through this adapter.
 * Each rate attribute delegates to a string, decimal or int operation filter adapter, wrapped in
 * obj() so it gets its own braces. This adapter writes no braces itself and relies on its caller's
 * obj() wrapper.
 */
package com.torvovo.etaggo.parklot.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.type.EvChargingRateDtoFilterInput

object EvChargingRateDtoFilterInput_InputAdapter : Adapter<EvChargingRateDtoFilterInput> {
  /**
   * Throws IllegalStateException on any read attempt, because input types are never deserialized.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EvChargingRateDtoFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EvChargingRateDtoFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      EvChargingRateDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      EvChargingRateDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.timeArea is Optional.Present) {
      writer.name("timeArea")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.timeArea)
    }
    if (value.rate is Optional.Present) {
      writer.name("rate")
      // rate goes through the decimal filter adapter, so its operands are written via
      // NullableAnyAdapter rather than as a typed number.
      DecimalOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.rate)
    }
    if (value.unit is Optional.Present) {
      writer.name("unit")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.unit)
    }
    if (value.per is Optional.Present) {
      writer.name("per")
      // per is the only int-typed condition here: Absent omits it, and Present(null) writes
      // "per":null.
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.per)
    }
  }
}

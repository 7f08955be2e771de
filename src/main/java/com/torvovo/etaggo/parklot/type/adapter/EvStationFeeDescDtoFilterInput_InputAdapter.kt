/*
 * Writes an EvStationFeeDescDtoFilterInput as request JSON and never reads one back. Only Present
 * fields produce keys. and/or recurse into this object, the weekday and holiday descriptions go
 * through the list filter adapter, and flatRateDescription goes through the single charging-rate
 * filter adapter.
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
import com.torvovo.etaggo.parklot.type.EvStationFeeDescDtoFilterInput

internal object EvStationFeeDescDtoFilterInput_InputAdapter : Adapter<EvStationFeeDescDtoFilterInput> {
  /**
   * This is an input-only type, so parsing a response into it always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EvStationFeeDescDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EvStationFeeDescDtoFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      // Putting nullable() before list() lets single elements be null, so Present(listOf(f, null))
      // writes "and":[{...},null]; the outer nullable() lets Present(null) write "and":null.
      EvStationFeeDescDtoFilterInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      EvStationFeeDescDtoFilterInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.weekDayDescription is Optional.Present) {
      writer.name("weekDayDescription")
      // Written as a nested object via obj(), after and/or and before holidayDescription; the key
      // order in the JSON follows the order of these checks.
      ListFilterInputTypeOfEvStationChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.weekDayDescription)
    }
    if (value.holidayDescription is Optional.Present) {
      writer.name("holidayDescription")
      ListFilterInputTypeOfEvStationChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.holidayDescription)
    }
    if (value.flatRateDescription is Optional.Present) {
      writer.name("flatRateDescription")
      EvStationChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.flatRateDescription)
    }
  }
}

/*
 * Serializes an EvStationChargingRateDescDtoFilterInput into GraphQL variable JSON and does not
 * support reading it back. Present fields are written as key/value pairs in a fixed order, and
 * Absent ones are skipped. and/or recurse into this adapter, and the rate fields go to the
 * charging rate filter adapters.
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
import com.torvovo.etaggo.parklot.type.EvStationChargingRateDescDtoFilterInput

object EvStationChargingRateDescDtoFilterInput_InputAdapter :
    Adapter<EvStationChargingRateDescDtoFilterInput> {
  /**
   * Always throws, because an input type is only ever written.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EvStationChargingRateDescDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Writes only the object's fields; the braces come from the caller.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EvStationChargingRateDescDtoFilterInput,
  ) {
    if(value.and is Optional.Present) {
      writer.name("and")
      // An empty present list is written as "and": [], while Absent leaves the key out.
      EvStationChargingRateDescDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if(value.or is Optional.Present) {
      writer.name("or")
      EvStationChargingRateDescDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if(value.evChargingType is Optional.Present) {
      writer.name("evChargingType")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.evChargingType)
    }
    if(value.weekDayDescription is Optional.Present) {
      writer.name("weekDayDescription")
      // weekDayDescription and holidayDescription use the list filter adapter, but
      // flatRateDescription below takes a single rate filter directly.
      ListFilterInputTypeOfEvStationChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.weekDayDescription)
    }
    if(value.holidayDescription is Optional.Present) {
      writer.name("holidayDescription")
      ListFilterInputTypeOfEvStationChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.holidayDescription)
    }
    if(value.flatRateDescription is Optional.Present) {
      writer.name("flatRateDescription")
      EvStationChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.flatRateDescription)
    }
  }
}

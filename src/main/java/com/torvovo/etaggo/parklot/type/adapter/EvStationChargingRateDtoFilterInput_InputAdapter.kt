/*
 * Writes an EvStationChargingRateDtoFilterInput as GraphQL variable JSON, one key per present
 * field, in a fixed order. It filters on a rate's time area, amount, unit, per and remark, and
 * nests and/or lists of the same type by recursion. Reading this type from JSON is rejected.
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
import com.torvovo.etaggo.parklot.type.EvStationChargingRateDtoFilterInput

object EvStationChargingRateDtoFilterInput_InputAdapter :
    Adapter<EvStationChargingRateDtoFilterInput> {
  /**
   * Throws every time, since this input type is never read from a response.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EvStationChargingRateDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Expects an object already opened by the caller. Absent fields add no key, and Present(null)
   * adds a key with null.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EvStationChargingRateDtoFilterInput,
  ) {
    if(value.and is Optional.Present) {
      writer.name("and")
      EvStationChargingRateDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if(value.or is Optional.Present) {
      writer.name("or")
      EvStationChargingRateDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if(value.timeArea is Optional.Present) {
      writer.name("timeArea")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.timeArea)
    }
    if(value.rate is Optional.Present) {
      writer.name("rate")
      // rate uses the decimal operation filter adapter, while per below uses the integer one.
      DecimalOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.rate)
    }
    if(value.unit is Optional.Present) {
      writer.name("unit")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.unit)
    }
    if(value.per is Optional.Present) {
      writer.name("per")
      // per is the only integer field here.
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.per)
    }
    if(value.remark is Optional.Present) {
      writer.name("remark")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.remark)
    }
  }
}

/*
 * Serializes a filter on EV charging rate descriptions, emitting each Optional.Present field as a
 * named member and skipping Absent ones. The and/or combinators recurse through this adapter,
 * evChargingType delegates to the string filter adapter, and both description fields reuse the
 * list filter adapter for rate entries. Members are written without braces, so the adapter must be
 * wrapped in obj().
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
import com.torvovo.etaggo.parklot.type.EvChargingRateDescriptionDtoFilterInput

object EvChargingRateDescriptionDtoFilterInput_InputAdapter :
    Adapter<EvChargingRateDescriptionDtoFilterInput> {
  /**
   * Always throws IllegalStateException, since this type is only sent and never read.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EvChargingRateDescriptionDtoFilterInput = throw
      IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EvChargingRateDescriptionDtoFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      // Each list element is written as its own object by this same adapter, so nested filters of
      // any depth serialize the same way; Present(emptyList()) writes "and":[].
      EvChargingRateDescriptionDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      EvChargingRateDescriptionDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.evChargingType is Optional.Present) {
      writer.name("evChargingType")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.evChargingType)
    }
    if (value.weekDayDescription is Optional.Present) {
      writer.name("weekDayDescription")
      // Present(null) writes "weekDayDescription":null rather than omitting the key, which is how
      // an explicit null reaches the server.
      ListFilterInputTypeOfEvChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.weekDayDescription)
    }
    if (value.holidayDescription is Optional.Present) {
      writer.name("holidayDescription")
      ListFilterInputTypeOfEvChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.holidayDescription)
    }
  }
}

/*
 * Serializes a charging-spec filter into GraphQL variables JSON. Each field that is
 * Optional.Present is written as a name followed by its value, and each Absent field is left out
 * entirely. The adapter writes only the members, so callers must wrap it with obj(), which opens
 * and closes the surrounding object. The and/or lists recurse through this same adapter, while the
 * other conditions delegate to the int, string, float and list operation filter adapters.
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
import com.torvovo.etaggo.parklot.type.ChargingSpecDtoFilterInput

object ChargingSpecDtoFilterInput_InputAdapter : Adapter<ChargingSpecDtoFilterInput> {
  /**
   * Reading is refused with IllegalStateException because an input filter only travels from client
   * to server, so any attempt to parse a response with this adapter fails at once.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ChargingSpecDtoFilterInput =
      throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ChargingSpecDtoFilterInput
  ) {
    // The Present check decides between omission and output: Absent writes nothing, while
    // Present(null) still writes the key, because nullable() emits a JSON null, for example
    // "and":null.
    if (value.and is Optional.Present) {
      // The name must be written before each value; swapping the two calls would leave the object
      // writer receiving a value where it expects a name.
      writer.name("and")
      // present() unwraps the Optional, nullable() passes null through, list() writes an array and
      // obj() puts braces around each element, so Present(listOf(f)) yields "and":[{...}] with f's
      // own fields written recursively by this adapter.
      ChargingSpecDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      ChargingSpecDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.firstConnectorId is Optional.Present) {
      writer.name("firstConnectorId")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.firstConnectorId)
    }
    if (value.firstConnectorName is Optional.Present) {
      writer.name("firstConnectorName")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.firstConnectorName)
    }
    if (value.secondConnectorId is Optional.Present) {
      writer.name("secondConnectorId")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.secondConnectorId)
    }
    if (value.secondConnectorName is Optional.Present) {
      writer.name("secondConnectorName")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.secondConnectorName)
    }
    if (value.wattage is Optional.Present) {
      writer.name("wattage")
      FloatOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.wattage)
    }
    if (value.floor is Optional.Present) {
      writer.name("floor")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.floor)
    }
    if (value.parkingSpace is Optional.Present) {
      writer.name("parkingSpace")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.parkingSpace)
    }
    if (value.parkingSpaceNumber is Optional.Present) {
      writer.name("parkingSpaceNumber")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.parkingSpaceNumber)
    }
    // weekDayRates and holidayRates share one list-filter adapter, wrapped in obj() so each nested
    // list filter gets its own braces.
    if (value.weekDayRates is Optional.Present) {
      writer.name("weekDayRates")
      ListFilterInputTypeOfEvChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.weekDayRates)
    }
    if (value.holidayRates is Optional.Present) {
      writer.name("holidayRates")
      ListFilterInputTypeOfEvChargingRateDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.holidayRates)
    }
  }
}

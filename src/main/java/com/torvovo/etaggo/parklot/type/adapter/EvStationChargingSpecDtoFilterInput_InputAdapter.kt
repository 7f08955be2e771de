/*
 * Turns an EvStationChargingSpecDtoFilterInput into JSON fields for a GraphQL request and refuses
 * to parse one. toJson checks each Optional field in a fixed order and writes the key only for
 * Optional.Present values. It then hands the value to a composed adapter: and/or recurse into this
 * same object, and the other fields go to the Int, String and Float operation-filter adapters.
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
import com.torvovo.etaggo.parklot.type.EvStationChargingSpecDtoFilterInput

internal object EvStationChargingSpecDtoFilterInput_InputAdapter :
        Adapter<EvStationChargingSpecDtoFilterInput> {
  /**
   * Input objects are only written into requests, so reading one from a response always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EvStationChargingSpecDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Writes name/value pairs without opening or closing the object itself, so the caller must
   * already have an object open; the obj() wrapper does this for every nested value below.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EvStationChargingSpecDtoFilterInput
  ) {
    // An Absent field leaves its key out entirely, while Present(null) still writes "and":null
    // through nullable().
    if (value.and is Optional.Present) {
      writer.name("and")
      // Each list element is wrapped by obj() and must be non-null, since nullable() comes after
      // list(); a list of two filters writes "and":[{...},{...}], each holding that filter's own
      // present fields.
      EvStationChargingSpecDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      EvStationChargingSpecDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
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
      // wattage is the only Float-based filter here; a float filter whose only present field is
      // gte = 7.0 writes "wattage":{"gte":7.0}.
      FloatOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.wattage)
    }
    if (value.floor is Optional.Present) {
      writer.name("floor")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.floor)
    }
    if (value.evSpace is Optional.Present) {
      writer.name("evSpace")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.evSpace)
    }
    if (value.parkingSpaceNumber is Optional.Present) {
      writer.name("parkingSpaceNumber")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.parkingSpaceNumber)
    }
  }
}

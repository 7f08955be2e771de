/*
 * Writes an EvStationChargingDtoFilterInput as GraphQL variable JSON, covering current type,
 * charging specs and descriptions, images and fees, and refuses to read one. toJson goes through
 * the fields in a fixed order and writes a key and value only for those wrapped in
 * Optional.Present. Nested values go to the matching filter adapters, and the and/or lists recurse
 * back into this adapter.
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
import com.torvovo.etaggo.parklot.type.EvStationChargingDtoFilterInput

object EvStationChargingDtoFilterInput_InputAdapter : Adapter<EvStationChargingDtoFilterInput> {
  /**
   * Input objects are never read from a response, so this always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EvStationChargingDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * The surrounding braces come from the caller, such as obj(). An Absent field writes nothing,
   * and Present(null) writes the key with a null value.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EvStationChargingDtoFilterInput,
  ) {
    if(value.and is Optional.Present) {
      writer.name("and")
      // Each element of the list is written as its own object by this same adapter, so nesting
      // depth follows the caller's filter tree.
      EvStationChargingDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if(value.or is Optional.Present) {
      writer.name("or")
      EvStationChargingDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if(value.isDirectCurrent is Optional.Present) {
      writer.name("isDirectCurrent")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.isDirectCurrent)
    }
    if(value.directCurrentSpecifications is Optional.Present) {
      writer.name("directCurrentSpecifications")
      // The specification list filters are single objects rather than arrays, so the chain has no
      // list() step.
      ListFilterInputTypeOfEvStationChargingSpecDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.directCurrentSpecifications)
    }
    if(value.directCurrentDescription is Optional.Present) {
      writer.name("directCurrentDescription")
      EvStationChargingRateDescDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.directCurrentDescription)
    }
    if(value.isAlternatingCurrent is Optional.Present) {
      writer.name("isAlternatingCurrent")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.isAlternatingCurrent)
    }
    if(value.alternatingCurrentSpecifications is Optional.Present) {
      writer.name("alternatingCurrentSpecifications")
      ListFilterInputTypeOfEvStationChargingSpecDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.alternatingCurrentSpecifications)
    }
    if(value.alternatingCurrentDescription is Optional.Present) {
      writer.name("alternatingCurrentDescription")
      EvStationChargingRateDescDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.alternatingCurrentDescription)
    }
    if(value.images is Optional.Present) {
      writer.name("images")
      // images goes through a list-of-strings filter adapter rather than the plain string filter.
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.images)
    }
    if(value.idleFee is Optional.Present) {
      writer.name("idleFee")
      // idleFee and parkingFee share one fee filter adapter, so both keys have the same nested
      // shape.
      EvStationFeeDescDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.idleFee)
    }
    if(value.parkingFee is Optional.Present) {
      writer.name("parkingFee")
      EvStationFeeDescDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.parkingFee)
    }
  }
}

/*
 * Turns an EvChargingStationDtoFilterInput into the JSON that Apollo Kotlin sends as a GraphQL
 * variable; reading one back is not supported. toJson checks each Optional field in a fixed order
 * and writes a name/value pair only for fields that are present. It passes each value to the
 * adapter for that field's filter type. The and/or lists come back to this same adapter, so a
 * nested filter tree is written depth-first.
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
import com.torvovo.etaggo.parklot.type.EvChargingStationDtoFilterInput

object EvChargingStationDtoFilterInput_InputAdapter : Adapter<EvChargingStationDtoFilterInput> {
  /**
   * Input types only go from client to server, so this always throws IllegalStateException rather
   * than parsing a response.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EvChargingStationDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Writes only the pairs inside the object, not its braces, so the caller must already have an
   * object open, as obj() does for nested uses. An Optional.Absent field is left out entirely,
   * while Optional.Present(null) is written as an explicit null.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EvChargingStationDtoFilterInput,
  ) {
    // name() and the value write share one branch, so a key is never written without a value after
    // it.
    if(value.and is Optional.Present) {
      writer.name("and")
      // present() unwraps the Optional, nullable() writes null for a null list, list() writes an
      // array and obj() wraps each element in braces before recursing here; for example,
      // Present(listOf(a, b)) becomes "and": [{…}, {…}].
      EvChargingStationDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if(value.or is Optional.Present) {
      writer.name("or")
      EvChargingStationDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if(value.parkingSiteCode is Optional.Present) {
      writer.name("parkingSiteCode")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.parkingSiteCode)
    }
    if(value.isDirectCurrent is Optional.Present) {
      writer.name("isDirectCurrent")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.isDirectCurrent)
    }
    // There is no list() step here: the value is one filter object, unlike the and/or arrays.
    if(value.directCurrentSpecifications is Optional.Present) {
      writer.name("directCurrentSpecifications")
      ListFilterInputTypeOfChargingSpecDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.directCurrentSpecifications)
    }
    if(value.directCurrentDescription is Optional.Present) {
      writer.name("directCurrentDescription")
      EvChargingRateDescriptionDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.directCurrentDescription)
    }
    if(value.isAlternatingCurrent is Optional.Present) {
      writer.name("isAlternatingCurrent")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.isAlternatingCurrent)
    }
    if(value.alternatingCurrentDescription is Optional.Present) {
      writer.name("alternatingCurrentDescription")
      EvChargingRateDescriptionDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.alternatingCurrentDescription)
    }
    if(value.alternatingCurrentSpecifications is Optional.Present) {
      writer.name("alternatingCurrentSpecifications")
      ListFilterInputTypeOfChargingSpecDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.alternatingCurrentSpecifications)
    }
    if(value.totalParkingSpace is Optional.Present) {
      writer.name("totalParkingSpace")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.totalParkingSpace)
    }
    if(value.fullImage is Optional.Present) {
      writer.name("fullImage")
      // fullImage, gridNumberImage, chargePileImage and infoImage all reuse the string operation
      // filter adapter.
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.fullImage)
    }
    if(value.gridNumberImage is Optional.Present) {
      writer.name("gridNumberImage")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.gridNumberImage)
    }
    if(value.chargePileImage is Optional.Present) {
      writer.name("chargePileImage")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.chargePileImage)
    }
    if(value.infoImage is Optional.Present) {
      writer.name("infoImage")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.infoImage)
    }
  }
}

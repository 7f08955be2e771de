/*
 * Writes a ResaleValueCarModelPresentationDtoFilterInput into a GraphQL request as JSON name/value
 * pairs. Each Optional field that is Present is written, and each Absent field is skipped so the
 * server sees no key for it. The and/or lists reuse this adapter for every element, so conditions
 * can nest to any depth. The fields and their order match the popularity-ranking filter adapter.
 */
package com.torvovo.etaggo.carmodel.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.carmodel.type.ResaleValueCarModelPresentationDtoFilterInput

public object ResaleValueCarModelPresentationDtoFilterInput_InputAdapter :
    Adapter<ResaleValueCarModelPresentationDtoFilterInput> {
  /**
   * Throws IllegalStateException on every call, because this input type cannot be built from
   * response JSON.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ResaleValueCarModelPresentationDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Only the inner pairs are emitted, so the caller or the obj() wrapper must open and close the
   * enclosing object around this call.
   */
  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ResaleValueCarModelPresentationDtoFilterInput,
  ) {
    // The Present check separates "leave unset" (Absent, no key) from "send null" (Present(null),
    // which nullable() writes as null).
    if (value.and is Optional.Present) {
      writer.name("and")
      // With and = present(listOf(x)), this writes "and": [{...x}], recursing into x with this
      // same adapter.
      this.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      this.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.brandName is Optional.Present) {
      writer.name("brandName")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.brandName)
    }
    if (value.modelName is Optional.Present) {
      writer.name("modelName")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.modelName)
    }
    // Each price bound is written as a decimal comparison filter object.
    if (value.minPrice is Optional.Present) {
      writer.name("minPrice")
      ComparableDecimalOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.minPrice)
    }
    if (value.maxPrice is Optional.Present) {
      writer.name("maxPrice")
      ComparableDecimalOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.maxPrice)
    }
    // All seven list-valued fields from carCategories to carEquipments go through the string-list
    // filter adapter.
    if (value.carCategories is Optional.Present) {
      writer.name("carCategories")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.carCategories)
    }
    if (value.powerTypes is Optional.Present) {
      writer.name("powerTypes")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.powerTypes)
    }
    if (value.transmissionSystems is Optional.Present) {
      writer.name("transmissionSystems")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.transmissionSystems)
    }
    if (value.transmissionCategories is Optional.Present) {
      writer.name("transmissionCategories")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.transmissionCategories)
    }
    if (value.numberOfSeats is Optional.Present) {
      writer.name("numberOfSeats")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.numberOfSeats)
    }
    if (value.numberOfDoors is Optional.Present) {
      writer.name("numberOfDoors")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.numberOfDoors)
    }
    if (value.carEquipments is Optional.Present) {
      writer.name("carEquipments")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.carEquipments)
    }
  }
}

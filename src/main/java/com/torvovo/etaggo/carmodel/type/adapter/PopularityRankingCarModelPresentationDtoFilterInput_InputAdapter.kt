/*
 * Turns a PopularityRankingCarModelPresentationDtoFilterInput into the JSON fields of a GraphQL
 * request argument. Each field is an Optional: an Absent field is left out, and a Present one is
 * written through a chain of adapter wrappers that add the object braces, the list brackets and
 * any null. The and/or fields hold more filters of this same type, so toJson calls itself to write
 * nested conditions. Reading this type back from JSON is not supported.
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
import com.torvovo.etaggo.carmodel.type.PopularityRankingCarModelPresentationDtoFilterInput

public object PopularityRankingCarModelPresentationDtoFilterInput_InputAdapter :
    Adapter<PopularityRankingCarModelPresentationDtoFilterInput> {
  /**
   * Any attempt to parse this type from a response ends here with IllegalStateException, because
   * the type is only used as request input.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PopularityRankingCarModelPresentationDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * This writes only the name/value pairs and not the braces around them, so a JSON object must
   * already be open; obj() opens and closes it when this adapter is nested. The fields are written
   * in the fixed order below.
   */
  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PopularityRankingCarModelPresentationDtoFilterInput,
  ) {
    // Optional.present(null) passes this check, and nullable() then writes "and": null. That is
    // not the same as Absent, which writes no key at all.
    if (value.and is Optional.Present) {
      writer.name("and")
      // Each list element goes through this same adapter, so and = present(listOf(a, b)) writes
      // "and": [{...a}, {...b}]. The recursion goes as deep as the filters are nested.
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
    // minPrice and maxPrice are each written as a decimal comparison filter object, not as a bare
    // number.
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
    // The same string-list filter adapter writes all seven fields from here through carEquipments.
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

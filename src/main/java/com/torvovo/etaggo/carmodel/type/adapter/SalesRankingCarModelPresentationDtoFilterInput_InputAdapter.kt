/*
 * Serializes a sales-ranking car model filter to JSON as a GraphQL input, writing one key for each
 * field whose Optional is Present and skipping every Absent one. toJson writes only name/value
 * pairs in the fixed order of its checks, so it runs inside a JSON object that the obj() wrapper
 * at each call site has already opened. Nested values go to the string, decimal and list-of-string
 * filter adapters, and the and/or lists recurse into this same adapter, so a filter tree is
 * written depth first.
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
import com.torvovo.etaggo.carmodel.type.SalesRankingCarModelPresentationDtoFilterInput

object SalesRankingCarModelPresentationDtoFilterInput_InputAdapter :
        Adapter<SalesRankingCarModelPresentationDtoFilterInput> {
  /**
   * Reading is refused because this type only travels from client to server; any attempt to decode
   * it throws at once rather than returning a partial object.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SalesRankingCarModelPresentationDtoFilterInput = throw
      IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: SalesRankingCarModelPresentationDtoFilterInput
  ) {
    // The Present check keeps an unset field out of the output entirely; without it, present()
    // below would be handed an Absent value it cannot unwrap.
    if (value.and is Optional.Present) {
      writer.name("and")
      // Each list element is written as its own nested object by this same adapter, so recursion
      // stops at filters whose and/or are Absent; Present(null) writes "and":null instead of a
      // list.
      com.torvovo.etaggo.carmodel.type.adapter.SalesRankingCarModelPresentationDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      com.torvovo.etaggo.carmodel.type.adapter.SalesRankingCarModelPresentationDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.brandName is Optional.Present) {
      writer.name("brandName")
      // For example, brandName = Present(a string filter with eq = Present("X")) and every other
      // field Absent yields {"brandName":{"eq":"X"}}.
      com.torvovo.etaggo.carmodel.type.adapter.StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.brandName)
    }
    if (value.modelName is Optional.Present) {
      writer.name("modelName")
      com.torvovo.etaggo.carmodel.type.adapter.StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.modelName)
    }
    if (value.minPrice is Optional.Present) {
      writer.name("minPrice")
      // minPrice and maxPrice use the same decimal comparison adapter and differ in the output
      // only by their key.
      com.torvovo.etaggo.carmodel.type.adapter.ComparableDecimalOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.minPrice)
    }
    if (value.maxPrice is Optional.Present) {
      writer.name("maxPrice")
      com.torvovo.etaggo.carmodel.type.adapter.ComparableDecimalOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.maxPrice)
    }
    if (value.carCategories is Optional.Present) {
      writer.name("carCategories")
      // The seven fields from here to the end all go through the list-of-string filter adapter, so
      // a change to that adapter changes the output of every one of them.
      com.torvovo.etaggo.carmodel.type.adapter.ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.carCategories)
    }
    if (value.powerTypes is Optional.Present) {
      writer.name("powerTypes")
      com.torvovo.etaggo.carmodel.type.adapter.ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.powerTypes)
    }
    if (value.transmissionSystems is Optional.Present) {
      writer.name("transmissionSystems")
      com.torvovo.etaggo.carmodel.type.adapter.ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.transmissionSystems)
    }
    if (value.transmissionCategories is Optional.Present) {
      writer.name("transmissionCategories")
      com.torvovo.etaggo.carmodel.type.adapter.ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.transmissionCategories)
    }
    if (value.numberOfSeats is Optional.Present) {
      writer.name("numberOfSeats")
      com.torvovo.etaggo.carmodel.type.adapter.ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.numberOfSeats)
    }
    if (value.numberOfDoors is Optional.Present) {
      writer.name("numberOfDoors")
      com.torvovo.etaggo.carmodel.type.adapter.ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.numberOfDoors)
    }
    // carEquipments is always written after every other key; adding a field means adding another
    // guarded block, since nothing here iterates over the fields.
    if (value.carEquipments is Optional.Present) {
      writer.name("carEquipments")
      com.torvovo.etaggo.carmodel.type.adapter.ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.carEquipments)
    }
  }
}

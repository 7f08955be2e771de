/*
 * Serializes a RecommendPickCarModelPresentationDtoFilterInput as request JSON and emits a key
 * only for each field the caller set with Optional.Present. Values are written by nesting
 * adapters: obj() adds the braces, list() adds the brackets and nullable() allows a literal null.
 * The and/or fields are lists of this same input, which lets toJson recurse into nested filter
 * groups. Apart from its last field, officialWebsiteUrl, it writes the same fields in the same
 * order as the other car-model filter adapters.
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
import com.torvovo.etaggo.carmodel.type.RecommendPickCarModelPresentationDtoFilterInput

public object RecommendPickCarModelPresentationDtoFilterInput_InputAdapter :
    Adapter<RecommendPickCarModelPresentationDtoFilterInput> {
  /**
   * Parsing is rejected with IllegalStateException. This type is only ever sent and never read
   * from a response.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RecommendPickCarModelPresentationDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * A JSON object must already be open on the writer, because this method writes no braces of its
   * own. When this adapter is nested, the obj() wrapper provides them.
   */
  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RecommendPickCarModelPresentationDtoFilterInput,
  ) {
    // A key is written only for Present fields. Setting or = Optional.present(null), for example,
    // yields "or": null, while leaving it Absent omits the key.
    if (value.and is Optional.Present) {
      writer.name("and")
      // The element adapter is this object itself, so every filter in the list is written as its
      // own object through the same toJson.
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
    // Both price bounds go through the decimal comparison adapter, so each one becomes an operator
    // object rather than a plain value.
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
    // From here through carEquipments, each of the seven fields uses the string-list filter
    // adapter.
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
    // The website URL is filtered with the plain string operation adapter, as brandName and
    // modelName are.
    if (value.officialWebsiteUrl is Optional.Present) {
      writer.name("officialWebsiteUrl")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.officialWebsiteUrl)
    }
  }
}

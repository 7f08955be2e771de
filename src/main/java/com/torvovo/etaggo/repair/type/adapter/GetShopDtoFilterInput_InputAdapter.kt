/*
 * Serializes a shop filter input into GraphQL request JSON by writing one name/value pair for each
 * field the caller set, and refuses to read one back. Each field is an Optional: Absent fields are
 * skipped so their key never appears, while Present fields go through a chain of adapters. In that
 * chain, present() unwraps the Optional, nullable() emits JSON null for a null payload, obj()
 * wraps the nested adapter's pairs in an object, and list() emits an array. Nested conditions
 * delegate to the other operation-filter adapters, and the "and"/"or" lists recurse into this same
 * adapter, so nesting depth follows the input.
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.GetShopDtoFilterInput

object GetShopDtoFilterInput_InputAdapter : Adapter<GetShopDtoFilterInput> {
  /**
   * Reading is never expected for an input type, so any attempt fails at once with
   * IllegalStateException and builds no partial object.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetShopDtoFilterInput = throw IllegalStateException("Input type used in output position")

  /**
   * This method never opens or closes a JSON object itself; callers such as the obj() wrapper
   * supply the braces around these pairs.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetShopDtoFilterInput,
  ) {
    // Present(null) and Absent differ here: Present(null) writes "and": null, while Absent writes
    // nothing. For example, a value with only companyId = Present(f) yields a single key,
    // companyId, holding f's object.
    if (value.and is Optional.Present) {
      writer.name("and")
      // Each list element is serialized by this same adapter inside its own object, so and = [A,
      // B] writes "and": [{...A...}, {...B...}], recursing as deep as the elements nest.
      GetShopDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      GetShopDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.companyIdentity is Optional.Present) {
      writer.name("companyIdentity")
      // No comparison keys are written at this level; the chosen operation adapter writes its own
      // operator keys inside the object.
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.companyIdentity)
    }
    if (value.companyId is Optional.Present) {
      writer.name("companyId")
      UuidOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.companyId)
    }
    if (value.shopCode is Optional.Present) {
      writer.name("shopCode")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.shopCode)
    }
    if (value.name is Optional.Present) {
      writer.name("name")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.name)
    }
    if (value.address is Optional.Present) {
      writer.name("address")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.address)
    }
    if (value.tag is Optional.Present) {
      writer.name("tag")
      // tag, featureTag and image share the list-string adapter, whose all/none/some keys each
      // hold a further string filter.
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.tag)
    }
    if (value.featureTag is Optional.Present) {
      writer.name("featureTag")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.featureTag)
    }
    if (value.businessTime is Optional.Present) {
      writer.name("businessTime")
      // businessTime goes through its own list adapter, whose element conditions are business-time
      // filters rather than string filters.
      ListFilterInputTypeOfBusinessTimeFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.businessTime)
    }
    if (value.isOpen is Optional.Present) {
      writer.name("isOpen")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.isOpen)
    }
    if (value.isHoliday is Optional.Present) {
      writer.name("isHoliday")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.isHoliday)
    }
    if (value.profile is Optional.Present) {
      writer.name("profile")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.profile)
    }
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      FloatOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.longitude)
    }
    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      FloatOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.latitude)
    }
    if (value.distance is Optional.Present) {
      writer.name("distance")
      FloatOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.distance)
    }
    if (value.image is Optional.Present) {
      writer.name("image")
      ListStringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.image)
    }
    if (value.marketingTag is Optional.Present) {
      writer.name("marketingTag")
      // marketingTag and manager are nested filter objects handled by their own adapters, using
      // the same present/nullable/obj chain as the other fields.
      GetMarkingTagDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.marketingTag)
    }
    if (value.manager is Optional.Present) {
      writer.name("manager")
      GetManagerDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.manager)
    }
  }
}

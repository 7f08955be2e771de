/*
 * Writes a GetMarkingTagDtoFilterInput as JSON object fields, one for each Present Optional, in
 * the order checked below. The and/or fields recurse into this adapter for nested filters. The
 * five text fields delegate to the StringOperationFilterInput adapter, and rewardCarCoinPercentage
 * delegates to the IntOperationFilterInput adapter. Every nested object is wrapped by obj(), which
 * supplies its braces.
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
import com.torvovo.etaggo.repair.type.GetMarkingTagDtoFilterInput

object GetMarkingTagDtoFilterInput_InputAdapter : Adapter<GetMarkingTagDtoFilterInput> {
  /**
   * Filter inputs are write-only, so any attempt to read one from JSON throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMarkingTagDtoFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetMarkingTagDtoFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      // Both the elements and the list are nullable here. For example, and = Present(listOf(f,
      // null)) writes "and":[{…f…},null], and Present(null) writes "and":null.
      this.obj()
        .nullable()
        .list()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      this.obj()
        .nullable()
        .list()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.or)
    }
    // The text-field blocks that follow share one pattern: they skip the field when Absent, write
    // null for Present(null), and otherwise write a nested string-operation object.
    if (value.imageMarketingWording is Optional.Present) {
      writer.name("imageMarketingWording")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.imageMarketingWording)
    }
    if (value.detailMarketingTitle is Optional.Present) {
      writer.name("detailMarketingTitle")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.detailMarketingTitle)
    }
    if (value.detailMarketingContent is Optional.Present) {
      writer.name("detailMarketingContent")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.detailMarketingContent)
    }
    if (value.readme is Optional.Present) {
      writer.name("readme")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.readme)
    }
    if (value.pageUrl is Optional.Present) {
      writer.name("pageUrl")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.pageUrl)
    }
    if (value.rewardCarCoinPercentage is Optional.Present) {
      writer.name("rewardCarCoinPercentage")
      // This is the only numeric field, so it goes to the int filter adapter rather than the
      // string one. Its null handling and Absent handling are otherwise the same.
      IntOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.rewardCarCoinPercentage)
    }
  }
}

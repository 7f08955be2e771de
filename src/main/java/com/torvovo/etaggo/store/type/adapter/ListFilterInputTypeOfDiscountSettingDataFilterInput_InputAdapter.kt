/*
 * Writes a ListFilterInputTypeOfDiscountSettingDataFilterInput as JSON name/value pairs, and
 * decoding is refused. The element predicates all, none and some are each serialized by wrapping
 * DiscountSettingDataFilterInput_InputAdapter, and any is written as a nullable boolean. Fields
 * that are Absent are skipped, so only the keys the caller set reach the request, in the order
 * all, none, some, any.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.ListFilterInputTypeOfDiscountSettingDataFilterInput

object ListFilterInputTypeOfDiscountSettingDataFilterInput_InputAdapter : Adapter<ListFilterInputTypeOfDiscountSettingDataFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListFilterInputTypeOfDiscountSettingDataFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ListFilterInputTypeOfDiscountSettingDataFilterInput,
  ) {
    if (value.all is Optional.Present) {
      writer.name("all")
      // obj() adds the enclosing braces around the nested adapter's pairs, and nullable() lets
      // Present(null) come out as a literal null. present() unwraps the Optional before
      // delegating, so the same chain serves none and some below.
      DiscountSettingDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.all)
    }
    if (value.none is Optional.Present) {
      writer.name("none")
      DiscountSettingDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.none)
    }
    if (value.some is Optional.Present) {
      writer.name("some")
      DiscountSettingDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.some)
    }
    if (value.any is Optional.Present) {
      // Present(true) writes "any":true, and Present(null) writes "any":null.
      writer.name("any")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.any)
    }
  }
}

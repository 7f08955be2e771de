/*
 * Serializes a holiday-fee filter input into request JSON; parsing is rejected. Each Present field
 * is written as its key followed by a nested Int or String operation filter, and and/or recurse
 * into this adapter to build nested conditions. Unlike the parking-lot filter, every field here
 * passes through nullable(), so Present(null) is written as an explicit JSON null.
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
import com.torvovo.etaggo.parklot.type.HolidayFeeDtoFilterInput

public object HolidayFeeDtoFilterInput_InputAdapter : Adapter<HolidayFeeDtoFilterInput> {
  /**
   * Throws because input types are only written, never read from a response.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      HolidayFeeDtoFilterInput = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: HolidayFeeDtoFilterInput,
  ) {
    // and and or recurse into this same adapter for each list element. For example, and =
    // Present(listOf(x)) with x.or = Present(listOf(y)) is written as "and": [{"or": [{…y…}]}].
    if (value.and is Optional.Present) {
      writer.name("and")
      HolidayFeeDtoFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      HolidayFeeDtoFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.or)
    }
    if (value.parkingSiteSn is Optional.Present) {
      writer.name("parkingSiteSn")
      // With nullable() in the chain, parkingSiteSn = Present(null) writes "parkingSiteSn": null,
      // while Absent writes nothing. An explicit null and an omitted field therefore produce
      // different JSON.
      IntOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.parkingSiteSn)
    }
    if (value.channelId is Optional.Present) {
      writer.name("channelId")
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.channelId)
    }
    if (value.totalRate is Optional.Present) {
      writer.name("totalRate")
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.totalRate)
    }
    if (value.limitRate is Optional.Present) {
      writer.name("limitRate")
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.limitRate)
    }
    // The numbered time, unit and amount fields are independent keys. Each is written only if its
    // own Optional is Present, so a filter can set amount2 without time2 or unit2.
    if (value.time1 is Optional.Present) {
      writer.name("time1")
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.time1)
    }
    if (value.unit1 is Optional.Present) {
      writer.name("unit1")
      IntOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.unit1)
    }
    if (value.amount1 is Optional.Present) {
      writer.name("amount1")
      IntOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.amount1)
    }
    if (value.time2 is Optional.Present) {
      writer.name("time2")
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.time2)
    }
    if (value.unit2 is Optional.Present) {
      writer.name("unit2")
      IntOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.unit2)
    }
    if (value.amount2 is Optional.Present) {
      writer.name("amount2")
      IntOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.amount2)
    }
    if (value.time3 is Optional.Present) {
      writer.name("time3")
      StringOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.time3)
    }
    if (value.unit3 is Optional.Present) {
      writer.name("unit3")
      IntOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.unit3)
    }
    // This is the last key written. Every present field above lands in the object the caller
    // opened, in this block order.
    if (value.amount3 is Optional.Present) {
      writer.name("amount3")
      IntOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.amount3)
    }
  }
}

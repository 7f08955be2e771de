/*
 * Writes a weekday fee filter input into request-variable JSON, with one key for each Present
 * field in the fixed order of the checks below, and leaves out Absent fields. Each field passes
 * its nested filter to a per-type adapter. channelId, the rates and the time fields go through
 * StringOperationFilterInput_InputAdapter. parkingSiteSn and the unit and amount fields go through
 * IntOperationFilterInput_InputAdapter. and/or recurse into this adapter as lists. Like the string
 * adapter, it only writes, and reading throws.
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
import com.torvovo.etaggo.parklot.type.WeekDayFeeDtoFilterInput

@Suppress("NAME_SHADOWING")
object WeekDayFeeDtoFilterInput_InputAdapter : Adapter<WeekDayFeeDtoFilterInput> {
  /**
   * This type appears only in request variables, so a read is unsupported and throws
   * IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WeekDayFeeDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: WeekDayFeeDtoFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      // Nested and/or filters are written as a JSON array of objects through this same adapter, so
      // a value like and=[{or=[…]}] is serialized recursively. Present(null) yields "and":null.
      WeekDayFeeDtoFilterInput_InputAdapter.obj().list().nullable()
          .present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      WeekDayFeeDtoFilterInput_InputAdapter.obj().list().nullable()
          .present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.parkingSiteSn is Optional.Present) {
      writer.name("parkingSiteSn")
      // obj() supplies the braces around the nested filter's fields. nullable() makes
      // Present(null) write "parkingSiteSn":null instead of an object.
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.parkingSiteSn)
    }
    if (value.channelId is Optional.Present) {
      writer.name("channelId")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.channelId)
    }
    if (value.totalRate is Optional.Present) {
      writer.name("totalRate")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.totalRate)
    }
    if (value.limitRate is Optional.Present) {
      writer.name("limitRate")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.limitRate)
    }
    // The numbered time/unit/amount groups (1 to 3) are independent keys, and any subset may be
    // Present. For example, if only time2 is Present, just "time2":{…} is written.
    if (value.time1 is Optional.Present) {
      writer.name("time1")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.time1)
    }
    if (value.unit1 is Optional.Present) {
      writer.name("unit1")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.unit1)
    }
    if (value.amount1 is Optional.Present) {
      writer.name("amount1")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.amount1)
    }
    if (value.time2 is Optional.Present) {
      writer.name("time2")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.time2)
    }
    if (value.unit2 is Optional.Present) {
      writer.name("unit2")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.unit2)
    }
    if (value.amount2 is Optional.Present) {
      writer.name("amount2")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.amount2)
    }
    if (value.time3 is Optional.Present) {
      writer.name("time3")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.time3)
    }
    if (value.unit3 is Optional.Present) {
      writer.name("unit3")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.unit3)
    }
    // amount3 is the last key written when Present. This method writes no object braces itself, so
    // the enclosing ones must come from a wrapper such as obj(), as used for the nested filters
    // above.
    if (value.amount3 is Optional.Present) {
      writer.name("amount3")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.amount3)
    }
  }
}

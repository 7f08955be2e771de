/*
 * Writes a BusinessTimeFilterInput as the body of a JSON object, one key per field whose Optional
 * is Present. An Absent field writes no key at all. The and/or lists reuse this same adapter for
 * each element, so filters can nest to any depth. The week, start and end fields go to the
 * StringOperationFilterInput adapter. The braces come from the caller's obj() wrapper.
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
import com.torvovo.etaggo.repair.type.BusinessTimeFilterInput

object BusinessTimeFilterInput_InputAdapter : Adapter<BusinessTimeFilterInput> {
  /**
   * Filter inputs are only ever sent, so this adapter refuses to read one back from JSON.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BusinessTimeFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: BusinessTimeFilterInput
  ) {
    // The is-check smart-casts the field to Optional.Present, which is the type present() accepts;
    // present() then writes the wrapped value.
    if (value.and is Optional.Present) {
      writer.name("and")
      // There is no nullable() wrapper, so a Present list is written as-is. For example, and =
      // Present(listOf(a, b)) becomes "and":[{…a…},{…b…}], with each element written by this
      // toJson inside its own braces.
      this.obj()
        .list()
        
        .present()
      .toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      this.obj()
        .list()
        
        .present()
      .toJson(writer, customScalarAdapters, value.or)
    }
    if (value.week is Optional.Present) {
      writer.name("week")
      // Here nullable() lets Present(null) come out as "week":null, which is distinct from Absent,
      // where the key is left out.
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.week)
    }
    if (value.start is Optional.Present) {
      writer.name("start")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.start)
    }
    if (value.end is Optional.Present) {
      writer.name("end")
      StringOperationFilterInput_InputAdapter.obj()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.end)
    }
  }
}

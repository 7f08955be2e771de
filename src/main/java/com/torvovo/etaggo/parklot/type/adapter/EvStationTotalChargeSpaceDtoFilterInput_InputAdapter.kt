/*
 * Serializes an EvStationTotalChargeSpaceDtoFilterInput to request JSON with the same present-only
 * pattern. and/or nest this filter recursively, description uses the string operation filter, and
 * space uses the int operation filter. fromJson cannot be used.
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
import com.torvovo.etaggo.parklot.type.EvStationTotalChargeSpaceDtoFilterInput

internal object EvStationTotalChargeSpaceDtoFilterInput_InputAdapter :
        Adapter<EvStationTotalChargeSpaceDtoFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EvStationTotalChargeSpaceDtoFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  /**
   * Emits up to four keys, in the order and, or, description, space. A value with every field
   * Absent writes nothing, so the surrounding obj() yields {}.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EvStationTotalChargeSpaceDtoFilterInput
  ) {
    if (value.and is Optional.Present) {
      writer.name("and")
      // Elements may be null, and recursion depth follows how deeply and/or filters are nested
      // inside each other.
      EvStationTotalChargeSpaceDtoFilterInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      EvStationTotalChargeSpaceDtoFilterInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }
    if (value.description is Optional.Present) {
      writer.name("description")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.description)
    }
    if (value.space is Optional.Present) {
      writer.name("space")
      // Present(null) here writes "space":null rather than leaving the key out.
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.space)
    }
  }
}

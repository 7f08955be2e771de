/*
 * Serializes an opening-hours filter into the fields of a GraphQL input object, writing one
 * name/value pair for each property whose Optional is Present. Reading is refused, so the adapter
 * only ever writes. The enclosing braces come from the obj() wrapper each caller applies. Nested
 * "and"/"or" lists recurse back into this same adapter, so filters can nest to any depth, while
 * per-field conditions go to the Int, Boolean and String operation filter adapters.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.OpeningHoursDataFilterInput

public object OpeningHoursDataFilterInput_InputAdapter : Adapter<OpeningHoursDataFilterInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      OpeningHoursDataFilterInput {
    // Any attempt to decode this input-only type from a response fails at once, and nothing is
    // read from the reader.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: OpeningHoursDataFilterInput,
  ) {
    // An Absent field is skipped entirely, but Present(null) still writes the name followed by
    // JSON null, which keeps "not set" distinct from "explicitly null".
    if (value.and is Optional.Present) {
      writer.name("and")
      // present() unwraps the Optional, nullable() lets the whole list be null, list() writes a
      // JSON array, and obj() wraps each element in braces before recursing here.
      OpeningHoursDataFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.and)
    }

    if (value.or is Optional.Present) {
      writer.name("or")
      OpeningHoursDataFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.or)
    }

    if (value.dayOfWeek is Optional.Present) {
      writer.name("dayOfWeek")
      IntOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.dayOfWeek)
    }

    if (value.isOpen is Optional.Present) {
      writer.name("isOpen")
      BooleanOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.isOpen)
    }

    // Keys appear in the order of these checks; for example, with only isOpen and openingTime1
    // present the body is "isOpen": {...}, "openingTime1": {...}.
    if (value.openingTime1 is Optional.Present) {
      writer.name("openingTime1")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.openingTime1)
    }

    if (value.closingTime1 is Optional.Present) {
      writer.name("closingTime1")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.closingTime1)
    }

    if (value.openingTime2 is Optional.Present) {
      writer.name("openingTime2")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.openingTime2)
    }

    if (value.closingTime2 is Optional.Present) {
      writer.name("closingTime2")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.closingTime2)
    }
  }
}

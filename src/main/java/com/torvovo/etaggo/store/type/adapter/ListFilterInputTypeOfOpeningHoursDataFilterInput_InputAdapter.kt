/*
 * Turns a ListFilterInputTypeOfOpeningHoursDataFilterInput into JSON name/value pairs for a
 * request, and throws if asked to decode one. all, none and some each carry an opening-hours
 * element filter written through OpeningHoursDataFilterInput_InputAdapter, and any is a nullable
 * boolean. A key is written only when its field is Optional.Present, which keeps unset filters out
 * of the variables entirely.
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
import com.torvovo.etaggo.store.type.ListFilterInputTypeOfOpeningHoursDataFilterInput

object ListFilterInputTypeOfOpeningHoursDataFilterInput_InputAdapter : Adapter<ListFilterInputTypeOfOpeningHoursDataFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListFilterInputTypeOfOpeningHoursDataFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ListFilterInputTypeOfOpeningHoursDataFilterInput,
  ) {
    if (value.all is Optional.Present) {
      writer.name("all")
      // The chain is read inside out: present() unwraps the Optional, nullable() turns a null
      // payload into JSON null, and obj() brackets the nested adapter's pairs with braces.
      OpeningHoursDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.all)
    }
    if (value.none is Optional.Present) {
      writer.name("none")
      OpeningHoursDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.none)
    }
    if (value.some is Optional.Present) {
      writer.name("some")
      OpeningHoursDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.some)
    }
    // any follows the same Present-only rule: Absent omits the key, and Present(null) sends null.
    if (value.any is Optional.Present) {
      writer.name("any")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.any)
    }
  }
}

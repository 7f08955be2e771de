/*
 * Produces JSON name/value pairs for a ListFilterInputTypeOfParkingDataFilterInput, and rejects
 * reading with an exception. Its three element predicates, all, none and some, delegate to
 * ParkingDataFilterInput_InputAdapter through an object wrapper, while any goes through the
 * nullable boolean adapter. Every field is guarded by an Optional.Present check, so the output
 * contains exactly the keys that were set, in a fixed order.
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
import com.torvovo.etaggo.store.type.ListFilterInputTypeOfParkingDataFilterInput

object ListFilterInputTypeOfParkingDataFilterInput_InputAdapter : Adapter<ListFilterInputTypeOfParkingDataFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListFilterInputTypeOfParkingDataFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ListFilterInputTypeOfParkingDataFilterInput,
  ) {
    if (value.all is Optional.Present) {
      writer.name("all")
      // obj() supplies the braces that the parking filter adapter leaves out, nullable() maps
      // Present(null) to JSON null, and present() strips the Optional wrapper before any of that
      // runs.
      ParkingDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.all)
    }
    if (value.none is Optional.Present) {
      writer.name("none")
      ParkingDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.none)
    }
    if (value.some is Optional.Present) {
      writer.name("some")
      ParkingDataFilterInput_InputAdapter
        .obj()
        .nullable()
        .present()
        .toJson(writer, customScalarAdapters, value.some)
    }
    if (value.any is Optional.Present) {
      // An Absent any adds no key, and Present(false) writes "any":false.
      writer.name("any")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.any)
    }
  }
}

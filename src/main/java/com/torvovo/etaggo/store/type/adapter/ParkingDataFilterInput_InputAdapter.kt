/*
 * Turns a parking filter into the fields of a GraphQL input object, emitting only the properties
 * whose Optional is Present, in the fixed order of the checks below. Decoding is refused because
 * the type is input-only. The "and"/"or" lists feed each element back through this same adapter,
 * so a tree of combined parking filters becomes nested JSON arrays and objects. Leaf fields
 * delegate to the String, Int and DateTime operation filter adapters.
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
import com.torvovo.etaggo.store.type.ParkingDataFilterInput

public object ParkingDataFilterInput_InputAdapter : Adapter<ParkingDataFilterInput> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ParkingDataFilterInput {
    // Fails fast if a response ever tries to produce this input-only type, and the reader is left
    // untouched.
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ParkingDataFilterInput,
  ) {
    // A Present empty list still writes "and": [], and Present(null) writes "and": null; only
    // Absent leaves the key out.
    if (value.and is Optional.Present) {
      writer.name("and")
      // Recursion depth equals how deeply the caller nested its filters; e.g. and = [
      // {parkingName}, {or = [ {distance}]} ] writes an outer object, an element object holding
      // "or", and an inner object holding "distance".
      ParkingDataFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer,
          customScalarAdapters, value.and)
    }

    if (value.or is Optional.Present) {
      writer.name("or")
      ParkingDataFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer,
          customScalarAdapters, value.or)
    }

    if (value.parkingNo is Optional.Present) {
      writer.name("parkingNo")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.parkingNo)
    }

    if (value.parkingName is Optional.Present) {
      writer.name("parkingName")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.parkingName)
    }

    if (value.channelId is Optional.Present) {
      writer.name("channelId")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.channelId)
    }

    if (value.channelName is Optional.Present) {
      writer.name("channelName")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.channelName)
    }

    if (value.distance is Optional.Present) {
      writer.name("distance")
      // distance is the one numeric condition here, so it uses the Int filter adapter; the whole
      // Optional is passed, and present() unwraps it before writing.
      IntOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.distance)
    }

    if (value.address is Optional.Present) {
      writer.name("address")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.address)
    }

    // Coordinates are filtered as strings, so longitude and latitude take the String filter's
    // operators such as eq, contains or startsWith, not numeric comparisons.
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.longitude)
    }

    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      StringOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.latitude)
    }

    if (value.createdAt is Optional.Present) {
      writer.name("createdAt")
      // customScalarAdapters is threaded through every nested call so inner adapters receive the
      // same scalar mappings; createdAt is the last key written.
      DateTimeOperationFilterInput_InputAdapter.obj().nullable()
          .present().toJson(writer, customScalarAdapters, value.createdAt)
    }
  }
}

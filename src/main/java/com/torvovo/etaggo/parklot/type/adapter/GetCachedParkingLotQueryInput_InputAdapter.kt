/*
 * Writes a GetCachedParkingLotQueryInput into request JSON and never parses one. Each Present
 * field is written under its key. Unlike the filter adapters, four of the five values use
 * non-nullable adapters, and only currentDatetime accepts any value.
 */
package com.torvovo.etaggo.parklot.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DoubleAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.type.GetCachedParkingLotQueryInput

internal object GetCachedParkingLotQueryInput_InputAdapter : Adapter<GetCachedParkingLotQueryInput>
    {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetCachedParkingLotQueryInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: GetCachedParkingLotQueryInput
  ) {
    if (value.lotCode is Optional.Present) {
      writer.name("lotCode")
      // StringAdapter has no nullable() wrapper, so a present lotCode must hold a non-null String.
      StringAdapter.present().toJson(writer, customScalarAdapters, value.lotCode)
    }
    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      // Coordinates are written as JSON strings, so Present("25.03") gives "latitude":"25.03", not
      // a number.
      StringAdapter.present().toJson(writer, customScalarAdapters, value.latitude)
    }
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      StringAdapter.present().toJson(writer, customScalarAdapters, value.longitude)
    }
    if (value.rangeRadius is Optional.Present) {
      writer.name("rangeRadius")
      // rangeRadius, by contrast, is a JSON number: Present(1.5) writes "rangeRadius":1.5.
      DoubleAdapter.present().toJson(writer, customScalarAdapters, value.rangeRadius)
    }
    if (value.currentDatetime is Optional.Present) {
      writer.name("currentDatetime")
      // NullableAnyAdapter writes whatever value it is given, including null.
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.currentDatetime)
    }
  }
}

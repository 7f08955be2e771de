/*
 * Writes a GetEvStationQueryInput as the fields of a GraphQL input object, emitting only
 * properties whose Optional is Present, and refuses to read one back. Values go straight through
 * Apollo's built-in nullable scalar adapters with no nested objects. The caller must already have
 * opened the enclosing JSON object.
 */
package com.torvovo.etaggo.parklot.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.type.GetEvStationQueryInput

object GetEvStationQueryInput_InputAdapter : Adapter<GetEvStationQueryInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetEvStationQueryInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetEvStationQueryInput,
  ) {
    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      // latitude and longitude are sent as JSON strings, not numbers, and Present(null) writes an
      // explicit null.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.latitude)
    }
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.longitude)
    }
    if (value.rangeRadius is Optional.Present) {
      writer.name("rangeRadius")
      // rangeRadius is the only field written as a JSON number.
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters,
          value.rangeRadius)
    }
    if (value.currentDatetime is Optional.Present) {
      writer.name("currentDatetime")
      // currentDatetime goes through NullableAnyAdapter, which writes whatever value it holds
      // according to its runtime type rather than through a typed scalar adapter.
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters,
          value.currentDatetime)
    }
  }
}

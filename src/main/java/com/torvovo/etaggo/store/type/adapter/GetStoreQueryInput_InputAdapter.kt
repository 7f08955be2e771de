/*
 * Writes the store lookup arguments as a flat GraphQL input object of plain scalars. Every field
 * left Optional.Absent is skipped, and Present(null) is written as JSON null. Unlike the filter
 * adapters, nothing is nested: each field goes straight to a built-in nullable String, Double,
 * Boolean or Any adapter, in a fixed order.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.GetStoreQueryInput

object GetStoreQueryInput_InputAdapter : Adapter<GetStoreQueryInput> {
  /**
   * Parsing throws, so this adapter serves only the outgoing direction.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetStoreQueryInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetStoreQueryInput,
  ) {
    if (value.parkingNo is Optional.Present) {
      writer.name("parkingNo")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.parkingNo)
    }
    if (value.storeNo is Optional.Present) {
      writer.name("storeNo")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.storeNo)
    }
    // Coordinates are sent as strings: Present("25.03") writes "latitude": "25.03", while
    // rangeRadius beside them is written as a number.
    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.latitude)
    }
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.longitude)
    }
    if (value.rangeRadius is Optional.Present) {
      writer.name("rangeRadius")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.rangeRadius)
    }
    // currentDatetime goes through NullableAnyAdapter, which writes it according to its runtime
    // type rather than through a fixed scalar adapter.
    if (value.currentDatetime is Optional.Present) {
      writer.name("currentDatetime")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.currentDatetime)
    }
    if (value.isSortByExclusiveOffer is Optional.Present) {
      writer.name("isSortByExclusiveOffer")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.isSortByExclusiveOffer)
    }
  }
}

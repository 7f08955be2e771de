/*
 * Writes a shop query input's code, longitude and latitude into request JSON, each only when its
 * Optional is Present, and rejects reading because the type is input-only.
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.GetShopQueryInput

object GetShopQueryInput_InputAdapter : Adapter<GetShopQueryInput> {
  /**
   * Any read attempt throws IllegalStateException; no partial object is built.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetShopQueryInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetShopQueryInput,
  ) {
    // Present(null) writes "code": null, while Absent leaves the key out. For example, code =
    // Present("A1") with both coordinates Absent writes only "code": "A1".
    if (value.code is Optional.Present) {
      writer.name("code")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.code)
    }
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      // Coordinates are written as JSON numbers through the nullable double adapter, so
      // Present(null) becomes null.
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.longitude)
    }
    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.latitude)
    }
  }
}

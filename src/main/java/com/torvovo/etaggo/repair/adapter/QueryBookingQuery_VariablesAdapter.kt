/*
 * Writes QueryBookingQuery's single carno variable as a bare name/value pair. An Absent carno
 * therefore produces no pairs at all.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.QueryBookingQuery

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER"
)
object QueryBookingQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: QueryBookingQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // Absent variables are left out; Present(null) writes an explicit null.
    if (value.carno is Optional.Present) {
      writer.name("carno")
      // NullableStringAdapter writes the carried string, or null for Present(null); present() only
      // unwraps the Optional.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.carno)
    }
  }
}

/*
 * Writes the carno and bookingId variables of QueryBookingByBookingIdQuery as bare name/value
 * string pairs, with carno first. The surrounding object braces come from the caller.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.QueryBookingByBookingIdQuery

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER"
)
object QueryBookingByBookingIdQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: QueryBookingByBookingIdQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // Absent variables are left out; Present(null) writes an explicit null.
    if (value.carno is Optional.Present) {
      writer.name("carno")
      // present() unwraps the checked Optional, and NullableStringAdapter then writes either the
      // string or null.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.carno)
    }
    // Example: carno Absent and bookingId Present(null) writes only "bookingId": null.
    if (value.bookingId is Optional.Present) {
      writer.name("bookingId")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.bookingId)
    }
  }
}

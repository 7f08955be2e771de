/*
 * Writes the variables of QueryEvStationQuery as bare name/value pairs, with where first and input
 * second, and opens or closes no object itself, so the surrounding braces must come from the
 * caller.
 */
package com.torvovo.etaggo.parklot.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.QueryEvStationQuery
import com.torvovo.etaggo.parklot.type.adapter.GetEvStationDtoFilterInput_InputAdapter
import com.torvovo.etaggo.parklot.type.adapter.GetEvStationQueryInput_InputAdapter

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER"
)
object QueryEvStationQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: QueryEvStationQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // Absent variables are left out; Present(null) writes an explicit null.
    if (value.where is Optional.Present) {
      writer.name("where")
      // obj() puts braces around the filter adapter's own pairs, nullable() lets an explicit null
      // through, and present() unwraps the Optional that was just checked.
      GetEvStationDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.where)
    }
    // Example: where Absent and input Present(x) writes only the input key, followed by x's fields
    // inside braces.
    if (value.input is Optional.Present) {
      writer.name("input")
      GetEvStationQueryInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.input)
    }
  }
}

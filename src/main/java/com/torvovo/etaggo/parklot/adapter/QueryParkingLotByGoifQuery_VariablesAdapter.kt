/*
 * Writes the query's two variables as JSON fields. It emits where and input only when they are
 * Optional.Present, so an absent variable leaves no key at all.
 */
package com.torvovo.etaggo.parklot.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.QueryParkingLotByGoifQuery
import com.torvovo.etaggo.parklot.type.adapter.GetCachedParkingLotQueryInput_InputAdapter
import com.torvovo.etaggo.parklot.type.adapter.GetParkingLotDtoFilterInput_InputAdapter

/**
 * Only writes variables; a query is never read back from JSON.
 */
public object QueryParkingLotByGoifQuery_VariablesAdapter {
  public fun serializeVariables(
    writer: JsonWriter,
    `value`: QueryParkingLotByGoifQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // present() unwraps the Present value, and nullable() writes null when the wrapped filter is
    // null, so Present(null) sends where: null.
    if (value.where is Optional.Present) {
      writer.name("where")
      GetParkingLotDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.where)
    }
    if (value.input is Optional.Present) {
      writer.name("input")
      GetCachedParkingLotQueryInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.input)
    }
  }
}

package com.torvovo.etaggo.parklot.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.torvovo.etaggo.parklot.QueryParkingLotByGoifQuery
import com.torvovo.etaggo.parklot.type.adapter.GetCachedParkingLotQueryInput_InputAdapter
import com.torvovo.etaggo.parklot.type.adapter.GetParkingLotDtoFilterInput_InputAdapter

/**
 * Only writes variables; reading a query back from JSON always throws.
 */
public object QueryParkingLotByGoifQuery_VariablesAdapter : Adapter<QueryParkingLotByGoifQuery> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      QueryParkingLotByGoifQuery = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: QueryParkingLotByGoifQuery,
  ) {
    // Absent variables are skipped, so no key is written. A Present(null) value writes "where":
    // null.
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

/*
 * Writes the query's variables as JSON name and value pairs, skipping each variable that is not
 * set.
 */
package com.torvovo.etaggo.carmodel.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery
import com.torvovo.etaggo.carmodel.type.adapter.PopularityRankingCarModelPresentationDtoFilterInput_InputAdapter

public object QuerypopularityRankingListQuery_VariablesAdapter {
  public fun serializeVariables(
    writer: JsonWriter,
    value: QuerypopularityRankingListQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // An Optional.Absent variable is left out entirely rather than written as null.
    if (value.first is Optional.Present) {
      writer.name("first")
      // present() unwraps the Optional.Present value so that IntAdapter writes the plain number.
      IntAdapter.present().toJson(writer, customScalarAdapters, value.first)
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      StringAdapter.present().toJson(writer, customScalarAdapters, value.after)
    }
    if (value.where is Optional.Present) {
      writer.name("where")
      // nullable() lets a Present value holding null be written as an explicit JSON null, while an
      // absent where writes nothing at all.
      PopularityRankingCarModelPresentationDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.where)
    }
  }
}

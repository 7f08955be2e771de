/*
 * Writes the query's input variables as JSON name/value pairs, but only those whose Optional holds
 * a value. A variable that is Optional.Absent is left out entirely, not written as null.
 */
package com.torvovo.etaggo.carmodel.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.carmodel.QueryrecommendPickListQuery
import com.torvovo.etaggo.carmodel.type.adapter.RecommendPickCarModelPresentationDtoFilterInput_InputAdapter

public object QueryrecommendPickListQuery_VariablesAdapter {
  public fun serializeVariables(
    writer: JsonWriter,
    `value`: QueryrecommendPickListQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // For example, first = Optional.Present(10) writes "first": 10, while Optional.Absent writes
    // nothing. The present() adapter unwraps the Present value and passes it to IntAdapter.
    if (value.first is Optional.Present) {
      writer.name("first")
      IntAdapter.present().toJson(writer, customScalarAdapters,
          value.first)
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      StringAdapter.present().toJson(writer, customScalarAdapters,
          value.after)
    }
    if (value.where is Optional.Present) {
      writer.name("where")
      // The where variable of this query holds no null, so present() wraps the object adapter itself.
      RecommendPickCarModelPresentationDtoFilterInput_InputAdapter.obj()
          .present().toJson(writer, customScalarAdapters, value.where)
    }
  }
}

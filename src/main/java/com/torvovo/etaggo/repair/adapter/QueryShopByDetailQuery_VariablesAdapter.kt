/*
 * Writes the variables of QueryShopByDetailQuery as JSON; the only variable is the optional where
 * filter, which is serialized by its input adapter.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.QueryShopByDetailQuery
import com.torvovo.etaggo.repair.type.adapter.GetShopDtoFilterInput_InputAdapter

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER"
)
object QueryShopByDetailQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: QueryShopByDetailQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // An absent Optional writes no key at all, whereas Present(null) still writes where as null.
    if (value.where is Optional.Present) {
      writer.name("where")
      GetShopDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.where)
    }
  }
}

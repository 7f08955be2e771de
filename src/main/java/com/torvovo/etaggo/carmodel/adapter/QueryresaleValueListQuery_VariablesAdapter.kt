/*
 * Writes the variables of QueryresaleValueListQuery into JSON under the names first, after and
 * where. Each variable is written only when its Optional is Present. An Absent value leaves the
 * key out entirely, while Present(null) writes an explicit null.
 */
package com.torvovo.etaggo.carmodel.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.carmodel.QueryresaleValueListQuery
import com.torvovo.etaggo.carmodel.type.adapter.ResaleValueCarModelPresentationDtoFilterInput_InputAdapter

@Suppress(
  "UNCHECKED_CAST",
  "RedundantExplicitType",
  "LocalVariableName",
  "RedundantVisibilityModifier",
  "CanBeVal",
  "RemoveExplicitTypeArguments",
  "FunctionName",
  "MemberVisibilityCanBePrivate",
  "UNUSED_ANONYMOUS_PARAMETER",
  "PropertyName",
  "KDocUnresolvedReference"
)
public object QueryresaleValueListQuery_VariablesAdapter {
  public fun serializeVariables(
    writer: JsonWriter,
    `value`: QueryresaleValueListQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    if (value.first is Optional.Present) {
      writer.name("first")
      // present() unwraps the Optional before delegating, so the nullable Int adapter receives the
      // wrapped value or null.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.first)
    }
    if (value.after is Optional.Present) {
      writer.name("after")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
    }
    if (value.where is Optional.Present) {
      writer.name("where")
      // where is written as a nested input object by its own input adapter, or as null when the
      // Present value holds null.
      ResaleValueCarModelPresentationDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.where)
    }
  }
}

/*
 * Serializes the boolean filter input to JSON, writing eq and neq only when each is
 * Optional.Present. Reading it back always throws, because the type only appears as a request
 * input.
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.BooleanOperationFilterInput

/**
 * Write-only adapter for the boolean operator filter (eq, neq).
 */
object BooleanOperationFilterInput_InputAdapter : Adapter<BooleanOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      BooleanOperationFilterInput = throw IllegalStateException("Input type used in output position")

  /**
   * Writes only the name/value pairs, so the caller opens and closes the surrounding JSON object.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: BooleanOperationFilterInput,
  ) {
    if (value.eq is Optional.Present) {
      writer.name("eq")
      // NullableBooleanAdapter lets Present(null) write a JSON null, which is not the same as
      // leaving the key out when eq is Absent.
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
  }
}

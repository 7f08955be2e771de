/*
 * Writes a FloatOperationFilterInput, a set of comparison operators on a double, as JSON object
 * fields. Each operator whose Optional is Present is written under its own key. Keys appear in the
 * order of the checks below. Scalar operators use NullableDoubleAdapter directly, with no obj()
 * wrapper, because a number needs no braces. The in/nin operators wrap it in list() and nullable()
 * to write arrays.
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.FloatOperationFilterInput

object FloatOperationFilterInput_InputAdapter : Adapter<FloatOperationFilterInput> {
  /**
   * Reading is rejected because this type is only used as request input.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FloatOperationFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FloatOperationFilterInput
  ) {
    // If eq is Absent, no "eq" key is written. Present(2.5) writes "eq":2.5, and Present(null)
    // writes "eq":null through NullableDoubleAdapter.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.neq)
    }
    if (value.`in` is Optional.Present) {
      writer.name("in")
      // Both the list and its elements may be null. For example, in = Present(listOf(1.5, null))
      // writes "in":[1.5,null], while Present(null) writes "in":null.
      NullableDoubleAdapter
        .list()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableDoubleAdapter
        .list()
        .nullable()
        .present()
      .toJson(writer, customScalarAdapters, value.nin)
    }
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.gt)
    }
    // Each n-prefixed operator is serialized exactly like its counterpart. Only the key name
    // differs, so any operator can be added or removed as its own self-contained block.
    if (value.ngt is Optional.Present) {
      writer.name("ngt")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.ngt)
    }
    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.gte)
    }
    if (value.ngte is Optional.Present) {
      writer.name("ngte")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.ngte)
    }
    // The lt, nlt, lte and nlte blocks repeat the single-double pattern used above. Each writes
    // one number or null under its key when Present.
    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.lt)
    }
    if (value.nlt is Optional.Present) {
      writer.name("nlt")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.nlt)
    }
    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.lte)
    }
    if (value.nlte is Optional.Present) {
      writer.name("nlte")
      NullableDoubleAdapter
        .present()
      .toJson(writer, customScalarAdapters, value.nlte)
    }
  }
}

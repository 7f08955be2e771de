/*
 * Serializes a numeric comparison filter into a GraphQL input JSON object, writing only the
 * operators the caller actually set. toJson walks the twelve operator fields in a fixed order. For
 * each one that is Optional.Present it writes the key and then hands the wrapped value to a Double
 * adapter. The surrounding braces are left to whoever invokes it, such as the obj() wrapper used
 * by the store filter adapter.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.FloatOperationFilterInput

object FloatOperationFilterInput_InputAdapter : Adapter<FloatOperationFilterInput> {
  /**
   * Reading is rejected outright: parsing this filter from a response throws instead of producing
   * a value, so the adapter can only be used for writing.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      FloatOperationFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FloatOperationFilterInput,
  ) {
    // An Absent field produces no key at all, while Present(null) still writes the key with an
    // explicit JSON null. The present() adapter unwraps the Optional, so this check has to come
    // first.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
    if (value.`in` is Optional.Present) {
      // in and nin take a nullable list of nullable doubles: Present(listOf(1.5, null)) writes
      // "in": [1.5, null], and Present(null) writes "in": null.
      writer.name("in")
      NullableDoubleAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableDoubleAdapter.list().nullable().present().toJson(writer,
          customScalarAdapters, value.nin)
    }
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.gt)
    }
    if (value.ngt is Optional.Present) {
      writer.name("ngt")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.ngt)
    }
    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.gte)
    }
    if (value.ngte is Optional.Present) {
      writer.name("ngte")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.ngte)
    }
    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.lt)
    }
    if (value.nlt is Optional.Present) {
      writer.name("nlt")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.nlt)
    }
    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.lte)
    }
    if (value.nlte is Optional.Present) {
      writer.name("nlte")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.nlte)
    }
  }
}

/*
 * Writes a FloatOperationFilterInput, whose fields each hold a nullable double or a list of them,
 * as the fields of a JSON object in a GraphQL request; reading one back always throws. toJson
 * checks each field in a fixed order. Only when a field is Optional.Present does it emit that
 * field under its key through NullableDoubleAdapter; in and nin go through a list of nullable
 * doubles. The object holds no state and is reached from the charging-spec filter's wattage field
 * through obj().
 */
package com.torvovo.etaggo.parklot.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.type.FloatOperationFilterInput

internal object FloatOperationFilterInput_InputAdapter : Adapter<FloatOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      FloatOperationFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: FloatOperationFilterInput
  ) {
    // NullableDoubleAdapter accepts a null inside Present, so Present(null) writes "eq":null while
    // Absent writes nothing; Present(7.5) writes "eq":7.5.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.eq)
    }
    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.neq)
    }
    // in is a Kotlin keyword, hence the backticks; the JSON key is the plain "in".
    if (value.`in` is Optional.Present) {
      writer.name("in")
      // Both the list and its elements may be null, so Present(listOf(11.0, null)) writes
      // "in":[11.0,null].
      NullableDoubleAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.`in`)
    }
    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableDoubleAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.nin)
    }
    // Keys always come out in this order, whichever ones are set; for example, gt and lte present
    // give {"gt":...,"lte":...}.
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

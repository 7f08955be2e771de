/*
 * Serializes a UUID filter input object to JSON, writing a name and value only for fields whose
 * Optional is Present. Absent fields are omitted, and Present(null) becomes JSON null. Values go
 * through NullableAnyAdapter, which writes whatever runtime value the field holds rather than
 * converting it to one fixed UUID form. The adapter writes only the fields, so callers must wrap
 * it with obj() or open the object themselves. Unlike the string filter, it has no and or or
 * branches, so it never recurses.
 */
package com.torvovo.etaggo.repair.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.repair.type.UuidOperationFilterInput

public object UuidOperationFilterInput_InputAdapter : Adapter<UuidOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UuidOperationFilterInput {
    // Input objects are only serialized, so any attempt to read one fails at once.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: UuidOperationFilterInput
  ) {
    // The fields are written in the order of these checks, from eq and neq through the list
    // operators to the ordering comparisons.
    if (value.eq is Optional.Present) {
      writer.name("eq")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.eq
          )
    }

    if (value.neq is Optional.Present) {
      writer.name("neq")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.neq
          )
    }

    // NullableAnyAdapter.list() allows null items as well as a null list. So in =
    // Present(listOf(id, null)) is written as [id, null] without error, unlike the string filter's
    // in, whose items must be non-null.
    if (value.`in` is Optional.Present) {
      writer.name("in")
      NullableAnyAdapter.list().nullable().present().toJson(
        writer, customScalarAdapters, value.`in`
      )
    }

    if (value.nin is Optional.Present) {
      writer.name("nin")
      NullableAnyAdapter.list().nullable().present().toJson(
        writer, customScalarAdapters, value.nin
      )
    }

    // The comparison operators come in pairs such as gt and ngt. Each one is checked and written
    // on its own, so setting both gt and ngt sends both keys in the same object.
    if (value.gt is Optional.Present) {
      writer.name("gt")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.gt
          )
    }

    if (value.ngt is Optional.Present) {
      writer.name("ngt")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.ngt
          )
    }

    if (value.gte is Optional.Present) {
      writer.name("gte")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.gte
          )
    }

    if (value.ngte is Optional.Present) {
      writer.name("ngte")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.ngte
          )
    }

    if (value.lt is Optional.Present) {
      writer.name("lt")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.lt
          )
    }

    if (value.nlt is Optional.Present) {
      writer.name("nlt")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.nlt
          )
    }

    if (value.lte is Optional.Present) {
      writer.name("lte")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.lte
          )
    }

    if (value.nlte is Optional.Present) {
      writer.name("nlte")
      NullableAnyAdapter.present().toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = value.nlte
          )
    }
  }
}

/*
 * Serializes a ListIntOperationFilterInput into JSON name/value pairs, and rejects decoding. all,
 * none and some each hold an IntOperationFilterInput written inside obj(), which supplies the
 * braces that IntOperationFilterInput_InputAdapter itself never writes. any is a nullable boolean,
 * and fields are written only when Present, in the order all, none, some, any.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.ListIntOperationFilterInput

object ListIntOperationFilterInput_InputAdapter : Adapter<ListIntOperationFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListIntOperationFilterInput {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ListIntOperationFilterInput,
  ) {
    if (value.all is Optional.Present) {
      writer.name("all")
      // Only obj() and present() wrap the inner adapter here, with no nullable() layer. For an all
      // filter whose only present field is gt = 3, the output is "all":{"gt":3}.
      IntOperationFilterInput_InputAdapter
        .obj()
        
        .present()
        .toJson(writer, customScalarAdapters, value.all)
    }
    if (value.none is Optional.Present) {
      writer.name("none")
      IntOperationFilterInput_InputAdapter
        .obj()
        
        .present()
        .toJson(writer, customScalarAdapters, value.none)
    }
    if (value.some is Optional.Present) {
      writer.name("some")
      IntOperationFilterInput_InputAdapter
        .obj()
        
        .present()
        .toJson(writer, customScalarAdapters, value.some)
    }
    if (value.any is Optional.Present) {
      writer.name("any")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.any)
    }
  }
}

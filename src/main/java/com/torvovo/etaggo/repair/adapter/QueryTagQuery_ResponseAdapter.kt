/*
 * Converts the tag query's JSON response to and from QueryTagQuery's Data and Tag classes: Data
 * carries an optional tag object and Tag carries an optional list of strings. Both fromJson
 * methods loop until selectName returns a value with no branch, keeping the last value seen for
 * each key. Both toJson methods write only the name/value pair, without opening or closing the
 * object.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.QueryTagQuery

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER"
)
object QueryTagQuery_ResponseAdapter {
  object Data : Adapter<QueryTagQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("tag")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryTagQuery.Data {
      var tag: QueryTagQuery.Tag? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> tag = Tag.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryTagQuery.Data(tag)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryTagQuery.Data
    ) {
      writer.name("tag")
      Tag.obj().nullable().toJson(writer, customScalarAdapters, value.tag)
    }
  }

  object Tag : Adapter<QueryTagQuery.Tag> {
    val RESPONSE_NAMES: List<String> = listOf("tagList")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryTagQuery.Tag {
      var tagList: List<String?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Both the list and each entry may be null, so ["a", null] reads as a two-entry list,
          // and a null or absent tagList leaves the field null. No field here is required, so
          // missingField is never called.
          0 -> tagList = NullableStringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return QueryTagQuery.Tag(
        tagList = tagList
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryTagQuery.Tag
    ) {
      writer.name("tagList")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tagList)
    }
  }
}

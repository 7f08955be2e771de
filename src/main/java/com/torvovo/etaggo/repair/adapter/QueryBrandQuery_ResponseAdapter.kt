/*
 * Converts the brand query's JSON response into QueryBrandQuery.Data, which holds an optional
 * Brand, and converts it back. The Data adapter reads the "brand" object through Brand's adapter,
 * which reads "brandList" as an optional list of optional strings. No field is required, so absent
 * keys leave values null.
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
import com.torvovo.etaggo.repair.QueryBrandQuery

object QueryBrandQuery_ResponseAdapter {
  object Data : Adapter<QueryBrandQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryBrandQuery.Data {
      var _brand: QueryBrandQuery.Brand? = null
      while(true) {
        // Index 0 matches "brand" in RESPONSE_NAMES. Any other result ends the loop, and Data is
        // built from whatever was read.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _brand = Brand.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryBrandQuery.Data(
        brand = _brand
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryBrandQuery.Data
    ) {
      writer.name("brand")
      Brand.obj().nullable().toJson(writer, customScalarAdapters, value.brand)
    }

    val RESPONSE_NAMES: List<String> = listOf("brand")
  }

  object Brand : Adapter<QueryBrandQuery.Brand> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryBrandQuery.Brand {
      var _brandList: List<String?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // For example, "brandList": ["x", null] gives a two-element list whose second entry is
          // null, while "brandList": null gives a null list.
          0 -> _brandList = NullableStringAdapter.list().nullable()
              .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryBrandQuery.Brand(
        brandList = _brandList
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryBrandQuery.Brand
    ) {
      writer.name("brandList")
      // Writing uses the same nested adapters, so a null list or null entries come out as JSON
      // null.
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.brandList)
    }

    val RESPONSE_NAMES: List<String> = listOf("brandList")
  }
}

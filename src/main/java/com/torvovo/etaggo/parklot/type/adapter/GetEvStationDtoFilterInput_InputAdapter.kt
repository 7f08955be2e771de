/*
 * Turns a GetEvStationDtoFilterInput into the fields of a GraphQL input object for Apollo
 * requests, and refuses to read one back. Each property is an Optional, and only Present ones
 * produce a key, in a fixed order from and/or down to evChargingStation. Nested filters are
 * written by other input adapters wrapped in obj(). The and/or lists call this same adapter for
 * each element, so filters can nest to any depth. toJson writes only name/value pairs, so the
 * caller must already have opened the enclosing JSON object.
 */
package com.torvovo.etaggo.parklot.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.parklot.type.GetEvStationDtoFilterInput

object GetEvStationDtoFilterInput_InputAdapter : Adapter<GetEvStationDtoFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetEvStationDtoFilterInput {
    // Throws on every call, because this filter is only sent in requests and is never parsed from
    // a response.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetEvStationDtoFilterInput,
  ) {
    // An Absent value leaves the key out entirely, while Present(null) still writes "and": null
    // through nullable(), so the server can tell "not given" apart from "explicitly null".
    if (value.and is Optional.Present) {
      writer.name("and")
      // Read the chain inside out: present() unwraps the Optional, nullable() allows a null list,
      // list() writes a JSON array, and obj() opens and closes braces around each element. For
      // example, and = Present(listOf(a, b)) becomes "and": [{...a...}, {...b...}], with each
      // element filled in by this same toJson.
      GetEvStationDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer,
          customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      // Same recursive shape as and, so an or list can hold filters that themselves contain and/or
      // lists.
      GetEvStationDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer,
          customScalarAdapters, value.or)
    }
    if (value.id is Optional.Present) {
      writer.name("id")
      // Fields such as id are operation objects, not plain values, so "id" is followed by a nested
      // object written by StringOperationFilterInput_InputAdapter.
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.id)
    }
    if (value.hasContract is Optional.Present) {
      writer.name("hasContract")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.hasContract)
    }
    if (value.siteName is Optional.Present) {
      writer.name("siteName")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.siteName)
    }
    if (value.city is Optional.Present) {
      writer.name("city")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.city)
    }
    if (value.dist is Optional.Present) {
      writer.name("dist")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.dist)
    }
    if (value.siteAddress is Optional.Present) {
      writer.name("siteAddress")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.siteAddress)
    }
    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.latitude)
    }
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.longitude)
    }
    if (value.sitePhone is Optional.Present) {
      writer.name("sitePhone")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.sitePhone)
    }
    if (value.businessTime is Optional.Present) {
      writer.name("businessTime")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.businessTime)
    }
    if (value.totalChargeSpace is Optional.Present) {
      writer.name("totalChargeSpace")
      // totalChargeSpace uses its own nested filter adapter, and so does evChargingStation below,
      // so their inner keys are set by those adapters rather than here.
      EvStationTotalChargeSpaceDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.totalChargeSpace)
    }
    if (value.memo is Optional.Present) {
      writer.name("memo")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.memo)
    }
    if (value.businessStatus is Optional.Present) {
      writer.name("businessStatus")
      // businessStatus is the only field here filtered with an integer operation object; latitude
      // and longitude above use string operation filters.
      IntOperationFilterInput_InputAdapter.obj().nullable().present()
          .toJson(writer, customScalarAdapters, value.businessStatus)
    }
    if (value.isScanToChargeEnabled is Optional.Present) {
      writer.name("isScanToChargeEnabled")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.isScanToChargeEnabled)
    }
    if (value.isPlugAndChargeEnabled is Optional.Present) {
      writer.name("isPlugAndChargeEnabled")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.isPlugAndChargeEnabled)
    }
    if (value.evChargingStation is Optional.Present) {
      writer.name("evChargingStation")
      EvStationChargingDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.evChargingStation)
    }
  }
}

/*
 * Serializes a parking-lot filter input into GraphQL request JSON, in one direction only: reading
 * it back throws. toJson walks the filter's Optional fields in a fixed order. For each field that
 * is Present, it writes the key and then hands the unwrapped value to an adapter chain built from
 * obj(), list(), nullable() and present(). Most fields go to Int, String, Boolean, Decimal or
 * Float operation-filter adapters, and the fee and charging-station fields go to their own
 * filter-input adapters. The and/or fields recurse into this same adapter, so nested conditions
 * are written depth first.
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
import com.torvovo.etaggo.parklot.type.GetParkingLotDtoFilterInput

/**
 * A singleton with no fields, so concurrent calls share no state and nothing carries over between
 * calls.
 */
public object GetParkingLotDtoFilterInput_InputAdapter : Adapter<GetParkingLotDtoFilterInput> {
  /**
   * Input types are only sent, never parsed from a response, so this path exists only to satisfy
   * the Adapter contract. It fails fast with IllegalStateException if the type is ever used in an
   * output position.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetParkingLotDtoFilterInput = throw IllegalStateException("Input type used in output position")

  /**
   * Writes only name/value pairs, because nothing here begins or ends an object, so the enclosing
   * JSON object must already be open on writer. Key order in the output follows the order of the
   * if blocks below. A filter with every field Absent adds no keys at all.
   */
  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: GetParkingLotDtoFilterInput,
  ) {
    // Absent and Present are told apart here rather than inside the adapter chain. An Absent field
    // writes neither key nor value, so the field is left out of the request instead of being sent
    // as null.
    if (value.and is Optional.Present) {
      writer.name("and")
      // present() unwraps the Optional, nullable() lets Present(null) go out as JSON null, and
      // list() writes an array. obj() writes each element as its own object by recursing into this
      // adapter. For example, and = Present(listOf(a, b)) writes "and": [{…a…}, {…b…}], with a and
      // b each passed through this same toJson. Nesting depth is bounded only by the value itself.
      GetParkingLotDtoFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      writer.name("or")
      // Same chain as and. When both lists are present they are written as separate keys, and
      // "and" comes first because of the block order.
      GetParkingLotDtoFilterInput_InputAdapter.obj().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.or)
    }
    if (value.displaySn is Optional.Present) {
      writer.name("displaySn")
      // Non-list fields have no nullable() step, so each Present value must hold a non-null filter
      // object, which the named operation-filter adapter writes as a nested object.
      IntOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.displaySn)
    }
    if (value.lotCode is Optional.Present) {
      writer.name("lotCode")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.lotCode)
    }
    if (value.eTagVenderId is Optional.Present) {
      writer.name("eTagVenderId")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.eTagVenderId)
    }
    if (value.hasContract is Optional.Present) {
      writer.name("hasContract")
      BooleanOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.hasContract)
    }
    if (value.siteClientCode is Optional.Present) {
      writer.name("siteClientCode")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.siteClientCode)
    }
    if (value.siteCode is Optional.Present) {
      writer.name("siteCode")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.siteCode)
    }
    if (value.siteClientName is Optional.Present) {
      writer.name("siteClientName")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.siteClientName)
    }
    if (value.serviceType is Optional.Present) {
      writer.name("serviceType")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.serviceType)
    }
    if (value.siteName is Optional.Present) {
      writer.name("siteName")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.siteName)
    }
    if (value.brandName is Optional.Present) {
      writer.name("brandName")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.brandName)
    }
    if (value.city is Optional.Present) {
      writer.name("city")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.city)
    }
    if (value.dist is Optional.Present) {
      writer.name("dist")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.dist)
    }
    if (value.companyName is Optional.Present) {
      writer.name("companyName")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.companyName)
    }
    if (value.siteAddress is Optional.Present) {
      writer.name("siteAddress")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.siteAddress)
    }
    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.latitude)
    }
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.longitude)
    }
    if (value.sitePhone is Optional.Present) {
      writer.name("sitePhone")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.sitePhone)
    }
    if (value.businessTime is Optional.Present) {
      writer.name("businessTime")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.businessTime)
    }
    if (value.businessTimeFrom is Optional.Present) {
      writer.name("businessTimeFrom")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.businessTimeFrom)
    }
    if (value.businessTimeTo is Optional.Present) {
      writer.name("businessTimeTo")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.businessTimeTo)
    }
    if (value.totalChargeLot is Optional.Present) {
      writer.name("totalChargeLot")
      IntOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.totalChargeLot)
    }
    if (value.fieldType is Optional.Present) {
      writer.name("fieldType")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.fieldType)
    }
    // customScalarAdapters is passed down unchanged to every nested adapter, the Decimal and Float
    // filter adapters included.
    if (value.carLimitHeight is Optional.Present) {
      writer.name("carLimitHeight")
      DecimalOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.carLimitHeight)
    }
    if (value.lotSmallCar is Optional.Present) {
      writer.name("lotSmallCar")
      IntOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.lotSmallCar)
    }
    if (value.showingTag is Optional.Present) {
      writer.name("showingTag")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.showingTag)
    }
    if (value.isProgressive is Optional.Present) {
      writer.name("isProgressive")
      BooleanOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.isProgressive)
    }
    if (value.imageLink is Optional.Present) {
      writer.name("imageLink")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.imageLink)
    }
    if (value.distance is Optional.Present) {
      writer.name("distance")
      FloatOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.distance)
    }
    if (value.hourRate is Optional.Present) {
      writer.name("hourRate")
      IntOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.hourRate)
    }
    if (value.memo is Optional.Present) {
      writer.name("memo")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.memo)
    }
    if (value.lotBusinessStatus is Optional.Present) {
      writer.name("lotBusinessStatus")
      IntOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.lotBusinessStatus)
    }
    if (value.receiptIssuedType is Optional.Present) {
      writer.name("receiptIssuedType")
      StringOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.receiptIssuedType)
    }
    // weekDayFee, holidayFee and evChargingStation take nested filter-input adapters rather than
    // operation filters. holidayFee goes through HolidayFeeDtoFilterInput_InputAdapter, whose own
    // and/or fields recurse in the same way.
    if (value.weekDayFee is Optional.Present) {
      writer.name("weekDayFee")
      WeekDayFeeDtoFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.weekDayFee)
    }
    if (value.holidayFee is Optional.Present) {
      writer.name("holidayFee")
      HolidayFeeDtoFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.holidayFee)
    }
    if (value.isEvCharging is Optional.Present) {
      writer.name("isEvCharging")
      BooleanOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.isEvCharging)
    }
    if (value.evChargingStation is Optional.Present) {
      writer.name("evChargingStation")
      EvChargingStationDtoFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.evChargingStation)
    }
    // This is the last key written. A field of the filter class that has no block here is never
    // sent, even when it is Present.
    if (value.isPromotion is Optional.Present) {
      writer.name("isPromotion")
      BooleanOperationFilterInput_InputAdapter.obj().present()
          .toJson(writer, customScalarAdapters, value.isPromotion)
    }
  }
}

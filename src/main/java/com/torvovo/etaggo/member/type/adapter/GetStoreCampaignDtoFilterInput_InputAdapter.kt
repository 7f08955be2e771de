/*
 * Serializes a store-campaign filter into GraphQL request JSON, writing only the fields the caller
 * has set. toJson checks each Optional field in a fixed order, writes its key, and hands the value
 * to a composed adapter. The and/or lists recurse into this same adapter through obj().list(), so
 * filters can nest to any depth. The other fields go to the String, Int, Decimal or DateTime
 * operation filter adapters. fromJson always throws, since the type is only ever sent.
 */
package com.torvovo.etaggo.member.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.member.type.GetStoreCampaignDtoFilterInput

/**
 * Writes a GetStoreCampaignDtoFilterInput as JSON fields only. The surrounding braces come from
 * the obj() wrapper that callers and the and/or branches put around this object.
 */
object GetStoreCampaignDtoFilterInput_InputAdapter : Adapter<GetStoreCampaignDtoFilterInput> {
  /**
   * Throws IllegalStateException on every call, so any attempt to read this type from a response
   * fails at once and never returns a partly built object.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetStoreCampaignDtoFilterInput = throw IllegalStateException("Input type used in output position")

  /**
   * Expects the enclosing object to be open already and leaves it open. For example, with only
   * campaignCode and getCost set to Present, the output holds exactly two keys, campaignCode first
   * and then getCost, each holding the object written by its own operation adapter.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetStoreCampaignDtoFilterInput,
  ) {
    // An Absent field is left out entirely, while Present(null) is written as an explicit null
    // through nullable(). The two mean different things to the server. The key is written only
    // after the presence check, so no name is ever left without a value.
    if(value.and is Optional.Present) {
      writer.name("and")
      // The chain is applied from the outside in. present() unwraps the Optional, nullable()
      // writes a null list as JSON null, list() writes an array, and obj() puts braces around each
      // element and calls this adapter for its fields. So Present(listOf(a, b)) becomes [{a's
      // fields}, {b's fields}], and an empty list becomes [].
      this.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
    }

    if(value.or is Optional.Present) {
      writer.name("or")
      // The same chain as and. When both are Present, both keys are written, and the and key
      // always comes first.
      this.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
    }

    // Each remaining field follows one pattern. The presence check comes first, then the key, then
    // present() to unwrap and nullable() to allow null, then the nested operation filter's object.
    // Output order matches the order of these checks.
    if(value.campaignCode is Optional.Present) {
      writer.name("campaignCode")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.campaignCode)
    }

    if(value.storeCode is Optional.Present) {
      writer.name("storeCode")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.storeCode)
    }

    if(value.storeName is Optional.Present) {
      writer.name("storeName")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.storeName)
    }

    if(value.campaignName is Optional.Present) {
      writer.name("campaignName")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.campaignName)
    }

    if(value.campaignStartDate is Optional.Present) {
      writer.name("campaignStartDate")
      // campaignStartDate, and the other date-named fields before it, go through the string
      // operation filter rather than the DateTime one, so their values are sent as strings.
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.campaignStartDate)
    }

    if(value.campaignCloseDate is Optional.Present) {
      writer.name("campaignCloseDate")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.campaignCloseDate)
    }

    if(value.couponStartDate is Optional.Present) {
      writer.name("couponStartDate")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.couponStartDate)
    }

    if(value.couponCloseDate is Optional.Present) {
      writer.name("couponCloseDate")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.couponCloseDate)
    }

    if(value.campaignDescription is Optional.Present) {
      writer.name("campaignDescription")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.campaignDescription)
    }

    if(value.campaignNote is Optional.Present) {
      writer.name("campaignNote")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.campaignNote)
    }

    if(value.campaignShare is Optional.Present) {
      writer.name("campaignShare")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.campaignShare)
    }

    if(value.amountDescription is Optional.Present) {
      writer.name("amountDescription")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.amountDescription)
    }

    if(value.getMode is Optional.Present) {
      writer.name("getMode")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.getMode)
    }

    if(value.getCost is Optional.Present) {
      writer.name("getCost")
      // getCost is the only field here that uses the Decimal operation filter.
      DecimalOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.getCost)
    }

    if(value.getUrl is Optional.Present) {
      writer.name("getUrl")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.getUrl)
    }

    if(value.getMaxAmount is Optional.Present) {
      writer.name("getMaxAmount")
      // getMaxAmount, totalAmount, remainingAmount and memberDrawnCount are the four fields that
      // use the Int operation filter.
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.getMaxAmount)
    }

    if(value.totalAmount is Optional.Present) {
      writer.name("totalAmount")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.totalAmount)
    }

    if(value.remainingAmount is Optional.Present) {
      writer.name("remainingAmount")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.remainingAmount)
    }

    if(value.couponLargeImageUrl is Optional.Present) {
      writer.name("couponLargeImageUrl")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.couponLargeImageUrl)
    }

    if(value.couponSmallImageUrl is Optional.Present) {
      writer.name("couponSmallImageUrl")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.couponSmallImageUrl)
    }

    if(value.memberDrawnCount is Optional.Present) {
      writer.name("memberDrawnCount")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.memberDrawnCount)
    }

    if(value.memberDrawnTime is Optional.Present) {
      writer.name("memberDrawnTime")
      // memberDrawnTime is the only field that goes through the DateTime operation filter.
      DateTimeOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.memberDrawnTime)
    }

    if(value.campaignCouponStatus is Optional.Present) {
      writer.name("campaignCouponStatus")
      // This is the last key written. toJson returns without closing the object, and the obj()
      // wrapper around this adapter writes the closing brace.
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.campaignCouponStatus)
    }
  }
}

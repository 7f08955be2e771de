package com.torvovo.etaggo.member.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.member.type.GetMemberCouponDtoFilterInput

/**
 * Writes a GetMemberCouponDtoFilterInput as JSON, one field at a time. It writes no braces itself:
 * the obj() wrapper around it opens and closes the object, both for callers and for the
 * and/or branches below.
 */
object GetMemberCouponDtoFilterInput_InputAdapter : Adapter<GetMemberCouponDtoFilterInput> {
  /**
   * Input objects are only sent to the server, never read back. Reaching this means the type was
   * used in an output position, and throwing beats returning a half-built filter.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMemberCouponDtoFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetMemberCouponDtoFilterInput,
  ) {
    // Optional.Absent is skipped, so the key is left out and the field counts as not supplied.
    // Optional.Present(null) still passes this check, and nullable() writes an explicit null, which
    // is a different request. The key must only be written inside this check, because a name with
    // no value after it leaves the JSON malformed.
    if(value.and is Optional.Present) {
      writer.name("and")
      // This is recursive: and/or hold lists of this same filter type, so `this` adapter writes
      // each element. Nesting depth follows the caller's input, and an empty list is written as
      // [].
      this.obj().list().present().toJson(writer, customScalarAdapters, value.and)
    }

    // Follows the same shape and the same Absent/null rules as and.
    if(value.or is Optional.Present) {
      writer.name("or")
      this.obj().list().present().toJson(writer, customScalarAdapters, value.or)
    }

    // Every field below repeats one pattern. Check presence, write the key, then present() unwraps
    // the Optional and nullable() passes null through before the typed operation filter writes its
    // object. Field order follows the order of these checks, so output is stable.
    if(value.campaignCode is Optional.Present) {
      writer.name("campaignCode")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.campaignCode)
    }

    if(value.storeCode is Optional.Present) {
      writer.name("storeCode")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.storeCode)
    }

    if(value.storeName is Optional.Present) {
      writer.name("storeName")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.storeName)
    }

    if(value.campaignName is Optional.Present) {
      writer.name("campaignName")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.campaignName)
    }

    if(value.campaignStartDate is Optional.Present) {
      writer.name("campaignStartDate")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.campaignStartDate)
    }

    if(value.campaignCloseDate is Optional.Present) {
      writer.name("campaignCloseDate")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.campaignCloseDate)
    }

    if(value.couponStartDate is Optional.Present) {
      writer.name("couponStartDate")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.couponStartDate)
    }

    if(value.couponCloseDate is Optional.Present) {
      writer.name("couponCloseDate")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.couponCloseDate)
    }

    if(value.couponSmallImageUrl is Optional.Present) {
      writer.name("couponSmallImageUrl")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.couponSmallImageUrl)
    }

    if(value.couponLargeImageUrl is Optional.Present) {
      writer.name("couponLargeImageUrl")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.couponLargeImageUrl)
    }

    if(value.couponNo is Optional.Present) {
      writer.name("couponNo")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.couponNo)
    }

    // This one uses an integer operation filter rather than a string one.
    if(value.memberCouponStatus is Optional.Present) {
      writer.name("memberCouponStatus")
      IntOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.memberCouponStatus)
    }

    // drawTime and usedTime take date-time operation filters. customScalarAdapters is passed on
    // unchanged to every nested adapter.
    if(value.drawTime is Optional.Present) {
      writer.name("drawTime")
      DateTimeOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.drawTime)
    }

    if(value.usedTime is Optional.Present) {
      writer.name("usedTime")
      DateTimeOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.usedTime)
    }

    if(value.couponSn is Optional.Present) {
      writer.name("couponSn")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.couponSn)
    }

    if(value.couponSnDisplay is Optional.Present) {
      writer.name("couponSnDisplay")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.couponSnDisplay)
    }

    if(value.campaignDescription is Optional.Present) {
      writer.name("campaignDescription")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.campaignDescription)
    }

    if(value.campaignNote is Optional.Present) {
      writer.name("campaignNote")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.campaignNote)
    }

    if(value.getMode is Optional.Present) {
      writer.name("getMode")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.getMode)
    }

    if(value.getUrl is Optional.Present) {
      writer.name("getUrl")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.getUrl)
    }

    if(value.campaignShare is Optional.Present) {
      writer.name("campaignShare")
      StringOperationFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.campaignShare)
    }
  }
}

/*
 * Turns a store search filter into the JSON object sent as a GraphQL input, emitting a key only
 * for fields the caller set. toJson visits the fields in one fixed order. Each field is handed to
 * its own operation-filter adapter wrapped as obj().nullable().present(), so the nested adapter
 * gets its own braces and a Present(null) becomes a JSON null. The and/or fields point back at
 * this same adapter, which lets filters nest into trees, and distance reuses the numeric filter
 * adapter for doubles. This adapter only writes, and it leaves its own outer braces to the caller.
 */
package com.torvovo.etaggo.store.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.store.type.GetStoreDtoFilterInput

object GetStoreDtoFilterInput_InputAdapter : Adapter<GetStoreDtoFilterInput> {
  /**
   * Parsing throws rather than building a filter, so this adapter can only be used for writing.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      GetStoreDtoFilterInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetStoreDtoFilterInput,
  ) {
    // and takes a list of whole sub-filters, each written through this same adapter again, so the
    // JSON nests as deep as the value does. For example, Present(listOf(a, b)) writes "and":
    // [{...a...}, {...b...}], and each element's fields pass through the same presence checks.
    if (value.and is Optional.Present) {
      writer.name("and")
      GetStoreDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer,
          customScalarAdapters, value.and)
    }
    // or is written the same way as and, differing only in its key. An empty list writes "or": []
    // rather than being omitted, since only Absent suppresses the key.
    if (value.or is Optional.Present) {
      writer.name("or")
      GetStoreDtoFilterInput_InputAdapter.obj().list().nullable().present().toJson(writer,
          customScalarAdapters, value.or)
    }
    // storeId goes through the Long operation filter adapter. The fields from storeName to
    // latitude, and several later ones, share the String operation filter adapter, so each is
    // written as a nested object of operators rather than a plain string.
    if (value.storeId is Optional.Present) {
      writer.name("storeId")
      LongOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.storeId)
    }
    if (value.storeName is Optional.Present) {
      writer.name("storeName")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.storeName)
    }
    if (value.storeNo is Optional.Present) {
      writer.name("storeNo")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.storeNo)
    }
    if (value.ein is Optional.Present) {
      writer.name("ein")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.ein)
    }
    if (value.contact is Optional.Present) {
      writer.name("contact")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.contact)
    }
    if (value.phone is Optional.Present) {
      writer.name("phone")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.phone)
    }
    if (value.address is Optional.Present) {
      writer.name("address")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.address)
    }
    if (value.email is Optional.Present) {
      writer.name("email")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.email)
    }
    if (value.city is Optional.Present) {
      writer.name("city")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.city)
    }
    if (value.district is Optional.Present) {
      writer.name("district")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.district)
    }
    if (value.road is Optional.Present) {
      writer.name("road")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.road)
    }
    // longitude and latitude go through the string filter adapter, matching GetStoreQueryInput,
    // where they are also sent as strings. The distance filter further down is the field that uses
    // doubles.
    if (value.longitude is Optional.Present) {
      writer.name("longitude")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.longitude)
    }
    if (value.latitude is Optional.Present) {
      writer.name("latitude")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.latitude)
    }
    // type, rewardCampaignStatus and priority use the Int operation filter adapter, whereas
    // storeTypes uses a separate list-of-int filter adapter.
    if (value.type is Optional.Present) {
      writer.name("type")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.type)
    }
    if (value.sales is Optional.Present) {
      writer.name("sales")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.sales)
    }
    if (value.image is Optional.Present) {
      writer.name("image")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.image)
    }
    // The Boolean operation filter adapter serves discountPermission, pointPermission and the has
    // and isStoreOpen flags. Each is still written as a nested object, not a bare true or false.
    if (value.discountPermission is Optional.Present) {
      writer.name("discountPermission")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.discountPermission)
    }
    if (value.pointPermission is Optional.Present) {
      writer.name("pointPermission")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.pointPermission)
    }
    if (value.storeTypes is Optional.Present) {
      writer.name("storeTypes")
      ListIntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.storeTypes)
    }
    if (value.discountQrcode is Optional.Present) {
      writer.name("discountQrcode")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.discountQrcode)
    }
    if (value.pointQrcode is Optional.Present) {
      writer.name("pointQrcode")
      StringOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.pointQrcode)
    }
    if (value.hasCoupon is Optional.Present) {
      writer.name("hasCoupon")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.hasCoupon)
    }
    if (value.hasLpr is Optional.Present) {
      writer.name("hasLpr")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.hasLpr)
    }
    if (value.hasInvoice is Optional.Present) {
      writer.name("hasInvoice")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.hasInvoice)
    }
    if (value.hasTag is Optional.Present) {
      writer.name("hasTag")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.hasTag)
    }
    if (value.isStoreOpen is Optional.Present) {
      writer.name("isStoreOpen")
      BooleanOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.isStoreOpen)
    }
    // distance reuses FloatOperationFilterInput_InputAdapter, so a distance filter whose only
    // present field is lte = 500.0 writes "distance": {"lte": 500.0}.
    if (value.distance is Optional.Present) {
      writer.name("distance")
      FloatOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.distance)
    }
    if (value.rewardCampaignStatus is Optional.Present) {
      writer.name("rewardCampaignStatus")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.rewardCampaignStatus)
    }
    if (value.priority is Optional.Present) {
      writer.name("priority")
      IntOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.priority)
    }
    // createdTime uses the DateTime operation filter adapter. Like every nested call here, it
    // receives the customScalarAdapters passed into this method unchanged.
    if (value.createdTime is Optional.Present) {
      writer.name("createdTime")
      DateTimeOperationFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.createdTime)
    }
    // Each of the three collection fields at the end uses a dedicated list-filter adapter for its
    // element type, with no list() wrapper. Each is therefore written as one filter object over
    // the collection, not as a JSON array.
    if (value.discountSettingDatas is Optional.Present) {
      writer.name("discountSettingDatas")
      ListFilterInputTypeOfDiscountSettingDataFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.discountSettingDatas)
    }
    if (value.storeOpeningHourDatas is Optional.Present) {
      writer.name("storeOpeningHourDatas")
      ListFilterInputTypeOfOpeningHoursDataFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.storeOpeningHourDatas)
    }
    if (value.parkingDatas is Optional.Present) {
      writer.name("parkingDatas")
      ListFilterInputTypeOfParkingDataFilterInput_InputAdapter.obj().nullable().present().toJson(writer,
          customScalarAdapters, value.parkingDatas)
    }
  }
}

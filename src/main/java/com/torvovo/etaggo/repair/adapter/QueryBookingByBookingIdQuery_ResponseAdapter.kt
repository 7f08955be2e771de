/*
 * Converts the JSON response of QueryBookingByBookingIdQuery into its Kotlin model types and back.
 * Data is the entry point: it reads an optional booking through Booking, which reads a count and
 * an optional list of optional nodes through Node. Each fromJson loops on reader.selectName
 * against its RESPONSE_NAMES, so the returned index picks the field to read. The loop ends on any
 * result that no branch handles. Required fields are checked after the loop, and each toJson
 * writes every field back in one fixed order, nulls included.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DoubleAdapter
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.QueryBookingByBookingIdQuery

object QueryBookingByBookingIdQuery_ResponseAdapter {
  object Booking : Adapter<QueryBookingByBookingIdQuery.Booking> {
    /**
     * The position of each name here must match the index of its when branch in fromJson. If the
     * list is reordered without changing the branches, values are stored in the wrong fields.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "totalCount",
      "nodes"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryBookingByBookingIdQuery.Booking {
      // Null means "not seen yet". IntAdapter never yields null, so a null left after the loop
      // means the key was absent.
      var totalCount: Int? = null
      var nodes: List<QueryBookingByBookingIdQuery.Node?>? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
          // Read from right to left, the wrappers allow a null list, a list, null elements, and
          // object elements. For example, [{...}, null] gives a list with one Node and one null.
          1 -> nodes = Node.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A response without totalCount stops here with missingField, and no Booking is built.
      if (totalCount == null) {
        missingField(reader, "totalCount")
      }

      return QueryBookingByBookingIdQuery.Booking(
        totalCount = totalCount,
        nodes = nodes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryBookingByBookingIdQuery.Booking
    ) {
      // Only name/value pairs are written here. The enclosing braces come from the obj() wrapper
      // that Data applies around this adapter.
      writer.name("totalCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)

      writer.name("nodes")
      Node.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }

  object Data : Adapter<QueryBookingByBookingIdQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf(
      "booking"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryBookingByBookingIdQuery.Data {
      // This field has no missingField check. An absent key and a JSON null both give Data(booking
      // = null).
      var booking: QueryBookingByBookingIdQuery.Booking? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> booking = Booking.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }

      return QueryBookingByBookingIdQuery.Data(
        booking = booking
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryBookingByBookingIdQuery.Data
    ) {
      writer.name("booking")
      Booking.obj().nullable().toJson(writer, customScalarAdapters, value.booking)
    }
  }

  object Node : Adapter<QueryBookingByBookingIdQuery.Node> {
    /**
     * Fourteen names, at indices 0 to 13, matching the fourteen branches below in the same order.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "bookingId",
      "shopName",
      "shopAddress",
      "shopPhone",
      "longitude",
      "latitude",
      "bookingDate",
      "imageUrl",
      "timeSlot",
      "status",
      "brand",
      "carNo",
      "carOwner",
      "phone"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryBookingByBookingIdQuery.Node {
      var bookingId: String? = null
      var shopName: String? = null
      var shopAddress: String? = null
      var shopPhone: String? = null
      // longitude, latitude, timeSlot and status are read with non-null adapters and checked after
      // the loop. Every other field is read with NullableStringAdapter and may stay null.
      var longitude: Double? = null
      var latitude: Double? = null
      var bookingDate: String? = null
      var imageUrl: String? = null
      var timeSlot: Int? = null
      var status: Int? = null
      var brand: String? = null
      var carNo: String? = null
      var carOwner: String? = null
      var phone: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> bookingId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> shopName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> shopAddress = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> shopPhone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> longitude = DoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> latitude = DoubleAdapter.fromJson(reader, customScalarAdapters)
          6 -> bookingDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> timeSlot = IntAdapter.fromJson(reader, customScalarAdapters)
          9 -> status = IntAdapter.fromJson(reader, customScalarAdapters)
          10 -> brand = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> carNo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> carOwner = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> phone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The four checks cover only the fields read with non-null adapters. Any one missing key
      // stops parsing, even when all the string fields are present.
      if (longitude == null) {
        missingField(reader, "longitude")
      }
      if (latitude == null) {
        missingField(reader, "latitude")
      }
      if (timeSlot == null) {
        missingField(reader, "timeSlot")
      }
      if (status == null) {
        missingField(reader, "status")
      }

      return QueryBookingByBookingIdQuery.Node(
        bookingId = bookingId,
        shopName = shopName,
        shopAddress = shopAddress,
        shopPhone = shopPhone,
        longitude = longitude,
        latitude = latitude,
        bookingDate = bookingDate,
        imageUrl = imageUrl,
        timeSlot = timeSlot,
        status = status,
        brand = brand,
        carNo = carNo,
        carOwner = carOwner,
        phone = phone
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryBookingByBookingIdQuery.Node
    ) {
      // The fields are written in the same order as RESPONSE_NAMES. Every field is written,
      // including null ones, so the output always has all fourteen keys.
      writer.name("bookingId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.bookingId)

      writer.name("shopName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shopName)

      writer.name("shopAddress")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shopAddress)

      writer.name("shopPhone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shopPhone)

      writer.name("longitude")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)

      writer.name("latitude")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)

      writer.name("bookingDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.bookingDate)

      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)

      writer.name("timeSlot")
      IntAdapter.toJson(writer, customScalarAdapters, value.timeSlot)

      writer.name("status")
      IntAdapter.toJson(writer, customScalarAdapters, value.status)

      writer.name("brand")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.brand)

      writer.name("carNo")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carNo)

      writer.name("carOwner")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carOwner)

      writer.name("phone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phone)
    }
  }
}

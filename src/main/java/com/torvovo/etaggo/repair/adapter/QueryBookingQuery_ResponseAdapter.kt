/*
 * Converts the booking query's JSON response into QueryBookingQuery.Data, Booking and Node values,
 * and writes those values back out as JSON. The Data adapter passes the "booking" object to
 * Booking. Booking passes each element of its "nodes" list to Node, so parsing goes down one
 * object level at a time with a single shared reader and customScalarAdapters. Each fromJson
 * matches keys by their index in RESPONSE_NAMES, keeps the values in locals until the object ends,
 * and then builds the value. Each toJson writes every field in a fixed order, null ones included.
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
import com.torvovo.etaggo.repair.QueryBookingQuery

object QueryBookingQuery_ResponseAdapter {
  object Data : Adapter<QueryBookingQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryBookingQuery.Data {
      var _booking: QueryBookingQuery.Booking? = null
      while(true) {
        // selectName gives the key's position in RESPONSE_NAMES, so branch 0 must stay aligned
        // with "booking". Any other result ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() wraps Booking so the nested object's braces are read, and nullable() lets a JSON
          // null leave booking null instead of failing.
          0 -> _booking =
              Booking.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If "booking" never appears, Data is still built with booking null, because nothing here
      // requires it.
      return QueryBookingQuery.Data(
        booking = _booking
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryBookingQuery.Data
    ) {
      writer.name("booking")
      // Writing uses the same wrapped adapter as reading, so a null booking is written as JSON
      // null rather than left out.
      Booking.obj().nullable().toJson(writer, customScalarAdapters, value.booking)
    }

    /**
     * The when branches depend on this order: inserting a name shifts every index after it.
     */
    val RESPONSE_NAMES: List<String> = listOf("booking")
  }

  object Booking : Adapter<QueryBookingQuery.Booking> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryBookingQuery.Booking {
      // Locals start null to mean "not seen yet", and a key that repeats in the input overwrites
      // the earlier value.
      var _totalCount: Int? = null
      var _nodes: List<QueryBookingQuery.Node?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // IntAdapter is not wrapped in nullable(), so totalCount is read as a non-null number.
          0 -> _totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
          // Read the chain from right to left: an optional list whose elements may each be null
          // and are otherwise Node objects. For example, "nodes": [{...}, null] gives a
          // two-element list whose second entry is null.
          1 -> _nodes = Node.obj().nullable().list().nullable()
              .fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // totalCount is required: if its key was absent, missingField raises an error naming it
      // instead of returning a Booking. nodes stays null when absent.
      return QueryBookingQuery.Booking(
        totalCount = _totalCount ?: missingField(reader, "totalCount"),
        nodes = _nodes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryBookingQuery.Booking
    ) {
      writer.name("totalCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)

      writer.name("nodes")
      Node.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.nodes)
    }

    /**
     * "totalCount" maps to branch 0 and "nodes" to branch 1.
     */
    val RESPONSE_NAMES: List<String> = listOf("totalCount", "nodes")
  }

  object Node : Adapter<QueryBookingQuery.Node> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryBookingQuery.Node {
      var _bookingId: String? = null
      var _shopName: String? = null
      var _shopAddress: String? = null
      var _shopPhone: String? = null
      var _longitude: Double? = null
      var _latitude: Double? = null
      var _bookingDate: String? = null
      var _imageUrl: String? = null
      var _timeSlot: Int? = null
      var _status: Int? = null
      var _brand: String? = null
      var _carNo: String? = null
      var _carOwner: String? = null
      var _phone: String? = null
      while(true) {
        // Branches 0 to 13 follow RESPONSE_NAMES below exactly, so the list and this when must be
        // edited together.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _bookingId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _shopName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _shopAddress =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _shopPhone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // longitude and latitude use the non-null DoubleAdapter and are required below, unlike
          // the string fields.
          4 -> _longitude = DoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> _latitude = DoubleAdapter.fromJson(reader, customScalarAdapters)
          6 -> _bookingDate =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _timeSlot = IntAdapter.fromJson(reader, customScalarAdapters)
          9 -> _status = IntAdapter.fromJson(reader, customScalarAdapters)
          10 -> _brand = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> _carNo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> _carOwner = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> _phone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only longitude, latitude, timeSlot and status go through missingField. The ten string
      // fields may be absent and then become null.
      return QueryBookingQuery.Node(
        bookingId = _bookingId,
        shopName = _shopName,
        shopAddress = _shopAddress,
        shopPhone = _shopPhone,
        longitude = _longitude ?: missingField(reader, "longitude"),
        latitude = _latitude ?: missingField(reader, "latitude"),
        bookingDate = _bookingDate,
        imageUrl = _imageUrl,
        timeSlot = _timeSlot ?: missingField(reader, "timeSlot"),
        status = _status ?: missingField(reader, "status"),
        brand = _brand,
        carNo = _carNo,
        carOwner = _carOwner,
        phone = _phone
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryBookingQuery.Node
    ) {
      // Fields are written in the same order as RESPONSE_NAMES, each name followed by its value,
      // and null strings are written as JSON null.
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

    /**
     * There are fourteen names: index 4 is "longitude" and index 9 is "status", matching the
     * branches above.
     */
    val RESPONSE_NAMES: List<String> = listOf("bookingId", "shopName", "shopAddress", "shopPhone",
        "longitude", "latitude", "bookingDate", "imageUrl", "timeSlot", "status", "brand", "carNo",
        "carOwner", "phone")
  }
}

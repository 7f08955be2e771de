/*
 * Converts the JSON response of the record query to and from QueryRecordQuery's nested classes,
 * with one adapter object per level: Data holds an optional record, Record holds a count and a
 * list of nodes, and each Node holds shop and order fields plus a list of item details. Each
 * fromJson loops over selectName against its RESPONSE_NAMES and keeps the last value seen for each
 * key. It then builds the class, calling missingField for required keys that never appeared. Each
 * toJson writes the same keys in RESPONSE_NAMES order and hands nested levels to the next adapter
 * through obj(), nullable() and list() wrappers.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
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
import com.torvovo.etaggo.repair.QueryRecordQuery

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER"
)
object QueryRecordQuery_ResponseAdapter {
  object Data : Adapter<QueryRecordQuery.Data> {
    /**
     * The position of each name here is the index the when branches below match on, so reordering
     * or inserting a name means renumbering those branches.
     */
    val RESPONSE_NAMES: List<String> = listOf("record")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryRecordQuery.Data {
      var record: QueryRecordQuery.Record? = null
      while (true) {
        // selectName gives the position of the next key within RESPONSE_NAMES, and any result
        // without a branch falls to else and ends the loop. A repeated key simply overwrites the
        // earlier value.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> record = Record.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the record key never appears, record stays null and is passed through without error,
      // because the field is nullable.
      return QueryRecordQuery.Data(record)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryRecordQuery.Data
    ) {
      // Only name/value pairs are written here, with no beginObject or endObject call, so the
      // enclosing object must be opened and closed by whoever invokes this.
      writer.name("record")
      Record.obj().nullable().toJson(writer, customScalarAdapters, value.record)
    }
  }

  object Record : Adapter<QueryRecordQuery.Record> {
    val RESPONSE_NAMES: List<String> = listOf("totalCount", "nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryRecordQuery.Record {
      var totalCount: Int? = null
      var nodes: List<QueryRecordQuery.Node?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
          // The wrappers apply from the inside out: each element is a Node object or null, the
          // elements form a list, and the whole list may be null. For example, [{...}, null]
          // yields a two-entry list whose second entry is null.
          1 -> nodes = Node.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // totalCount is required. IntAdapter never yields null, so the variable is still null only
      // when the key was absent, and then missingField aborts the read instead of building a
      // Record.
      return QueryRecordQuery.Record(
        totalCount = totalCount ?: missingField(reader, "totalCount"),
        nodes = nodes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryRecordQuery.Record
    ) {
      writer.name("totalCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
      writer.name("nodes")
      Node.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.nodes)
    }
  }

  object Node : Adapter<QueryRecordQuery.Node> {
    /**
     * There are twelve keys, indexed 0 to 11 in the branch table below, and toJson writes them in
     * this same order.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "shopName",
      "shopAddress",
      "shopPhone",
      "bookingId",
      "recordId",
      "orderingDate",
      "type",
      "mileage",
      "totalAmount",
      "carCoin",
      "itemDetail",
      "carNo"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryRecordQuery.Node {
      var shopName: String? = null
      var shopAddress: String? = null
      var shopPhone: String? = null
      var bookingId: String? = null
      var recordId: String? = null
      var orderingDate: String? = null
      var type: Int? = null
      var mileage: Double? = null
      // totalAmount is read with AnyAdapter, so it holds whatever JSON value arrived, such as a
      // number, string, list or map, rather than one fixed Kotlin type.
      var totalAmount: Any? = null
      var carCoin: Int? = null
      var itemDetail: List<QueryRecordQuery.ItemDetail?>? = null
      var carNo: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> shopName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> shopAddress = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> shopPhone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> bookingId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> recordId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> orderingDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> type = IntAdapter.fromJson(reader, customScalarAdapters)
          7 -> mileage = DoubleAdapter.fromJson(reader, customScalarAdapters)
          8 -> totalAmount = AnyAdapter.fromJson(reader, customScalarAdapters)
          9 -> carCoin = IntAdapter.fromJson(reader, customScalarAdapters)
          10 -> itemDetail = ItemDetail.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          11 -> carNo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Four fields are required here: type, mileage, totalAmount and carCoin. The rest, including
      // itemDetail, are null when their key is absent.
      return QueryRecordQuery.Node(
        shopName = shopName,
        shopAddress = shopAddress,
        shopPhone = shopPhone,
        bookingId = bookingId,
        recordId = recordId,
        orderingDate = orderingDate,
        type = type ?: missingField(reader, "type"),
        mileage = mileage ?: missingField(reader, "mileage"),
        totalAmount = totalAmount ?: missingField(reader, "totalAmount"),
        carCoin = carCoin ?: missingField(reader, "carCoin"),
        itemDetail = itemDetail,
        carNo = carNo
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryRecordQuery.Node
    ) {
      writer.name("shopName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shopName)
      writer.name("shopAddress")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shopAddress)
      writer.name("shopPhone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shopPhone)
      writer.name("bookingId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.bookingId)
      writer.name("recordId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.recordId)
      writer.name("orderingDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.orderingDate)
      writer.name("type")
      IntAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("mileage")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.mileage)
      writer.name("totalAmount")
      // AnyAdapter writes back whatever structure totalAmount holds, in the shape it was read.
      AnyAdapter.toJson(writer, customScalarAdapters, value.totalAmount)
      writer.name("carCoin")
      IntAdapter.toJson(writer, customScalarAdapters, value.carCoin)
      writer.name("itemDetail")
      ItemDetail.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.itemDetail)
      writer.name("carNo")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carNo)
    }
  }

  object ItemDetail : Adapter<QueryRecordQuery.ItemDetail> {
    val RESPONSE_NAMES: List<String> = listOf("itemName", "count", "amount")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryRecordQuery.ItemDetail {
      var itemName: String? = null
      var count: Int? = null
      var amount: Any? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> itemName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> count = IntAdapter.fromJson(reader, customScalarAdapters)
          2 -> amount = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // count and amount are required and itemName is optional, matching the adapters used above:
      // a nullable string adapter versus the non-null Int and Any adapters.
      return QueryRecordQuery.ItemDetail(
        itemName = itemName,
        count = count ?: missingField(reader, "count"),
        amount = amount ?: missingField(reader, "amount")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryRecordQuery.ItemDetail
    ) {
      writer.name("itemName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.itemName)
      writer.name("count")
      IntAdapter.toJson(writer, customScalarAdapters, value.count)
      writer.name("amount")
      AnyAdapter.toJson(writer, customScalarAdapters, value.amount)
    }
  }
}

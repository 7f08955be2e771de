/*
 * Converts between the JSON response of the member coupons query and its Kotlin data classes, in
 * both directions. Data reads the single queryMemberCoupons object, which holds an optional nodes
 * list, and Node parses each entry of that list field by field. Each fromJson matches incoming
 * keys against its RESPONSE_NAMES list and collects values in local variables before building the
 * result, while each toJson writes every key in that same list order. Nested adapters are reached
 * through obj(), nullable() and list() wrappers, so nulls and arrays are handled outside the
 * per-type code.
 */
package com.torvovo.etaggo.member.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.member.QueryMemberCouponsQuery

object QueryMemberCouponsQuery_ResponseAdapter {
  object Data : Adapter<QueryMemberCouponsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf(
    "queryMemberCoupons")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryMemberCouponsQuery.Data {
      var queryMemberCoupons: QueryMemberCouponsQuery.QueryMemberCoupons? = null

      // Each selectName result that is a listed index picks a branch, and any other result ends
      // the loop, so reading this object stops at the first key not in RESPONSE_NAMES.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() lets a JSON null become a null field, and obj() opens and closes the nested
          // object around QueryMemberCoupons.fromJson.
          0 -> queryMemberCoupons = QueryMemberCoupons.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // If the key never appeared, the field stays null rather than raising an error.
      return QueryMemberCouponsQuery.Data(
        queryMemberCoupons = queryMemberCoupons
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryMemberCouponsQuery.Data) {
      // The key is written even when the value is null, so the output always contains
      // queryMemberCoupons.
      writer.name("queryMemberCoupons")
      QueryMemberCoupons.obj().nullable().toJson(writer, customScalarAdapters, value.queryMemberCoupons)
    }
  }

  object QueryMemberCoupons : Adapter<QueryMemberCouponsQuery.QueryMemberCoupons> {
    val RESPONSE_NAMES: List<String> = listOf(
    "nodes")

    /**
     * Follows the same select-and-break loop as Data, with nodes as its only key.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryMemberCouponsQuery.QueryMemberCoupons {
      var nodes: List<QueryMemberCouponsQuery.Node?>? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The wrappers read from the outside in: the whole array may be null, and each element
          // is either a Node object or null, so [ {…}, null ] gives a two-entry list whose second
          // entry is null.
          0 -> nodes = Node.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      return QueryMemberCouponsQuery.QueryMemberCoupons(
        nodes = nodes
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryMemberCouponsQuery.QueryMemberCoupons) {
      writer.name("nodes")
      Node.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }

  object Node : Adapter<QueryMemberCouponsQuery.Node> {
    /**
     * Indices 0 to 20 in fromJson map to these 21 names in order, so inserting or reordering a
     * name here shifts every branch after it; couponNo, for example, sits at position 9 and lands
     * in branch 9.
     */
    val RESPONSE_NAMES: List<String> = listOf(
    "campaignCloseDate", 
    "campaignCode", 
    "campaignDescription", 
    "campaignName", 
    "campaignNote", 
    "campaignShare", 
    "campaignStartDate", 
    "couponCloseDate", 
    "couponLargeImageUrl", 
    "couponNo", 
    "couponSmallImageUrl", 
    "couponSn", 
    "couponSnDisplay", 
    "couponStartDate", 
    "drawTime", 
    "getMode", 
    "getUrl", 
    "memberCouponStatus", 
    "storeCode", 
    "storeName", 
    "usedTime")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryMemberCouponsQuery.Node {
      // Every field starts null, so keys missing from the JSON stay null, and a key that appears
      // twice keeps its last value.
      var campaignCloseDate: String? = null
      var campaignCode: String? = null
      var campaignDescription: String? = null
      var campaignName: String? = null
      var campaignNote: String? = null
      var campaignShare: String? = null
      var campaignStartDate: String? = null
      var couponCloseDate: String? = null
      var couponLargeImageUrl: String? = null
      var couponNo: String? = null
      var couponSmallImageUrl: String? = null
      var couponSn: String? = null
      var couponSnDisplay: String? = null
      var couponStartDate: String? = null
      var drawTime: Any? = null
      var getMode: String? = null
      var getUrl: String? = null
      var memberCouponStatus: Int? = null
      var storeCode: String? = null
      var storeName: String? = null
      var usedTime: Any? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Every string field goes through NullableStringAdapter, so it accepts either a JSON
          // string or a JSON null.
          0 -> campaignCloseDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> campaignCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> campaignDescription = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> campaignName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> campaignNote = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> campaignShare = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> campaignStartDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> couponCloseDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> couponLargeImageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> couponNo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> couponSmallImageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> couponSn = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> couponSnDisplay = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> couponStartDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // drawTime and usedTime go through NullableAnyAdapter and keep whatever JSON value
          // arrives, stored as Any? instead of a typed value.
          14 -> drawTime = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          15 -> getMode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> getUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // IntAdapter is not wrapped in nullable(), so memberCouponStatus is the one field read
          // with a non-nullable adapter.
          17 -> memberCouponStatus = IntAdapter.fromJson(reader, customScalarAdapters)
          18 -> storeCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          19 -> storeName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          20 -> usedTime = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }

      // Only memberCouponStatus is checked here: missingField raises an error naming the field
      // when no value was read, while every other field is passed through as it is.
      return QueryMemberCouponsQuery.Node(
        campaignCloseDate = campaignCloseDate,
        campaignCode = campaignCode,
        campaignDescription = campaignDescription,
        campaignName = campaignName,
        campaignNote = campaignNote,
        campaignShare = campaignShare,
        campaignStartDate = campaignStartDate,
        couponCloseDate = couponCloseDate,
        couponLargeImageUrl = couponLargeImageUrl,
        couponNo = couponNo,
        couponSmallImageUrl = couponSmallImageUrl,
        couponSn = couponSn,
        couponSnDisplay = couponSnDisplay,
        couponStartDate = couponStartDate,
        drawTime = drawTime,
        getMode = getMode,
        getUrl = getUrl,
        memberCouponStatus = memberCouponStatus ?: missingField(reader, "memberCouponStatus"),
        storeCode = storeCode,
        storeName = storeName,
        usedTime = usedTime
      )
    }

    /**
     * Writes all 21 keys in RESPONSE_NAMES order, nulls included, so the output shape does not
     * depend on which values are set.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryMemberCouponsQuery.Node) {
      writer.name("campaignCloseDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignCloseDate)
      writer.name("campaignCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignCode)
      writer.name("campaignDescription")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignDescription)
      writer.name("campaignName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignName)
      writer.name("campaignNote")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignNote)
      writer.name("campaignShare")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignShare)
      writer.name("campaignStartDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignStartDate)
      writer.name("couponCloseDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponCloseDate)
      writer.name("couponLargeImageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponLargeImageUrl)
      writer.name("couponNo")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponNo)
      writer.name("couponSmallImageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponSmallImageUrl)
      writer.name("couponSn")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponSn)
      writer.name("couponSnDisplay")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponSnDisplay)
      writer.name("couponStartDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponStartDate)
      writer.name("drawTime")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.drawTime)
      writer.name("getMode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.getMode)
      writer.name("getUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.getUrl)
      writer.name("memberCouponStatus")
      // Takes a non-null Int, matching the required read in fromJson.
      IntAdapter.toJson(writer, customScalarAdapters, value.memberCouponStatus)
      writer.name("storeCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.storeCode)
      writer.name("storeName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.storeName)
      writer.name("usedTime")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.usedTime)
    }
  }
}

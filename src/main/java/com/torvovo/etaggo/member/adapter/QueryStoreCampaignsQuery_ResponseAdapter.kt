/*
 * Converts the JSON response of the store-campaign query to and from QueryStoreCampaignsQuery
 * model objects, with one adapter object for each level of the result. On reading, Data takes the
 * top-level queryStoreCampaigns key and passes its object to QueryStoreCampaigns, which reads the
 * nodes array and passes each element to Node, which fills a flat campaign record using scalar
 * adapters. On writing, toJson walks the same chain, and obj() supplies the object braces for the
 * nested levels. No state is kept between calls; each fromJson pairs the index returned by
 * selectName with a position in its own RESPONSE_NAMES list.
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
import com.torvovo.etaggo.member.QueryStoreCampaignsQuery

object QueryStoreCampaignsQuery_ResponseAdapter {

  object Data : Adapter<QueryStoreCampaignsQuery.Data> {
    /**
     * The position of a name in this list is the index selectName returns, so the when branches
     * below depend on it; reordering it without renumbering the branches would send values to the
     * wrong field.
     */
    val RESPONSE_NAMES: List<String> = listOf("queryStoreCampaigns")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryStoreCampaignsQuery.Data {
      var _queryStoreCampaigns: QueryStoreCampaignsQuery.QueryStoreCampaigns? = null
      // Only index 0 is handled here; any other result from selectName leaves the loop, and
      // whatever was read so far becomes the result.
      loop@ while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // The value may be an object or JSON null; a missing key and a null value both leave
          // queryStoreCampaigns null.
          0 -> _queryStoreCampaigns = QueryStoreCampaigns.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return QueryStoreCampaignsQuery.Data(
        queryStoreCampaigns = _queryStoreCampaigns
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryStoreCampaignsQuery.Data) {
      // The key is written even when the value is null, so the output always contains
      // queryStoreCampaigns, either as null or as an object.
      writer.name("queryStoreCampaigns")
      QueryStoreCampaigns.obj().nullable().toJson(writer, customScalarAdapters, value.queryStoreCampaigns)
    }
  }

  object Node : Adapter<QueryStoreCampaignsQuery.Node> {
    /**
     * There are twenty-three names, and index n here must match branch n in fromJson; for example,
     * "getMaxAmount" is index 14 and is read by branch 14 with IntAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf("amountDescription", "campaignCloseDate", "campaignCode", "campaignCouponStatus", "campaignDescription", "campaignName", "campaignNote", "campaignShare", "campaignStartDate", "couponCloseDate", "couponLargeImageUrl", "couponSmallImageUrl", "couponStartDate", "getCost", "getMaxAmount", "getMode", "getUrl", "memberDrawnCount", "memberDrawnTime", "remainingAmount", "storeCode", "storeName", "totalAmount")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryStoreCampaignsQuery.Node {
      // Every field starts as null so that after the loop a key that never appeared can be
      // detected; for the nullable fields, null is then also the final value.
      var _amountDescription: String? = null
      var _campaignCloseDate: String? = null
      var _campaignCode: String? = null
      var _campaignCouponStatus: String? = null
      var _campaignDescription: String? = null
      var _campaignName: String? = null
      var _campaignNote: String? = null
      var _campaignShare: String? = null
      var _campaignStartDate: String? = null
      var _couponCloseDate: String? = null
      var _couponLargeImageUrl: String? = null
      var _couponSmallImageUrl: String? = null
      var _couponStartDate: String? = null
      // getCost and memberDrawnTime are read with NullableAnyAdapter, so they hold whatever JSON
      // shape arrives (number, string, map, list or null) with no fixed type.
      var _getCost: Any? = null
      var _getMaxAmount: Int? = null
      var _getMode: String? = null
      var _getUrl: String? = null
      var _memberDrawnCount: Int? = null
      var _memberDrawnTime: Any? = null
      var _remainingAmount: Int? = null
      var _storeCode: String? = null
      var _storeName: String? = null
      var _totalAmount: Int? = null
      // If a key occurs twice, the later value replaces the earlier one, because each branch only
      // assigns.
      loop@ while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> _amountDescription = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _campaignCloseDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _campaignCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _campaignCouponStatus = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _campaignDescription = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _campaignName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _campaignNote = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _campaignShare = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _campaignStartDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _couponCloseDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> _couponLargeImageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> _couponSmallImageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> _couponStartDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> _getCost = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          14 -> _getMaxAmount = IntAdapter.fromJson(reader, customScalarAdapters)
          15 -> _getMode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> _getUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          17 -> _memberDrawnCount = IntAdapter.fromJson(reader, customScalarAdapters)
          18 -> _memberDrawnTime = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          19 -> _remainingAmount = IntAdapter.fromJson(reader, customScalarAdapters)
          20 -> _storeCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          21 -> _storeName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          22 -> _totalAmount = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // getMaxAmount, memberDrawnCount, remainingAmount and totalAmount must have been seen: if
      // one is still null, missingField raises an error naming it and no Node is built. Arguments
      // are evaluated in the order written, so an object holding only storeName and totalAmount 5
      // fails on getMaxAmount first.
      return QueryStoreCampaignsQuery.Node(
        amountDescription = _amountDescription,
        campaignCloseDate = _campaignCloseDate,
        campaignCode = _campaignCode,
        campaignCouponStatus = _campaignCouponStatus,
        campaignDescription = _campaignDescription,
        campaignName = _campaignName,
        campaignNote = _campaignNote,
        campaignShare = _campaignShare,
        campaignStartDate = _campaignStartDate,
        couponCloseDate = _couponCloseDate,
        couponLargeImageUrl = _couponLargeImageUrl,
        couponSmallImageUrl = _couponSmallImageUrl,
        couponStartDate = _couponStartDate,
        getCost = _getCost,
        getMaxAmount = _getMaxAmount ?: missingField(reader, "getMaxAmount"),
        getMode = _getMode,
        getUrl = _getUrl,
        memberDrawnCount = _memberDrawnCount ?: missingField(reader, "memberDrawnCount"),
        memberDrawnTime = _memberDrawnTime,
        remainingAmount = _remainingAmount ?: missingField(reader, "remainingAmount"),
        storeCode = _storeCode,
        storeName = _storeName,
        totalAmount = _totalAmount ?: missingField(reader, "totalAmount")
      )
    }

    /**
     * Writes all 23 keys in a fixed order without opening or closing the object, because the obj()
     * wrapper used by QueryStoreCampaigns adds the braces; null nullable fields are written as
     * JSON null, not skipped.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryStoreCampaignsQuery.Node) {
      writer.name("amountDescription")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.amountDescription)

      writer.name("campaignCloseDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignCloseDate)

      writer.name("campaignCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignCode)

      writer.name("campaignCouponStatus")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignCouponStatus)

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

      writer.name("couponSmallImageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponSmallImageUrl)

      writer.name("couponStartDate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.couponStartDate)

      writer.name("getCost")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.getCost)

      // The four Int fields are non-null in the model, so each one always produces a number here.
      writer.name("getMaxAmount")
      IntAdapter.toJson(writer, customScalarAdapters, value.getMaxAmount)

      writer.name("getMode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.getMode)

      writer.name("getUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.getUrl)

      writer.name("memberDrawnCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.memberDrawnCount)

      writer.name("memberDrawnTime")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.memberDrawnTime)

      writer.name("remainingAmount")
      IntAdapter.toJson(writer, customScalarAdapters, value.remainingAmount)

      writer.name("storeCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.storeCode)

      writer.name("storeName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.storeName)

      writer.name("totalAmount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalAmount)
    }
  }

  object QueryStoreCampaigns : Adapter<QueryStoreCampaignsQuery.QueryStoreCampaigns> {
    val RESPONSE_NAMES: List<String> = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryStoreCampaignsQuery.QueryStoreCampaigns {
      // Both the list and each element in it may be null.
      var _nodes: List<QueryStoreCampaignsQuery.Node?>? = null
      loop@ while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // Read the adapter chain from the inside out: Node.obj() reads one object, nullable()
          // allows a null element, list() reads a JSON array of those, and the outer nullable()
          // allows the whole array to be null. For example, [{...}, null] gives a two-element list
          // whose second entry is null.
          0 -> _nodes = Node.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return QueryStoreCampaignsQuery.QueryStoreCampaigns(
        nodes = _nodes
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryStoreCampaignsQuery.QueryStoreCampaigns) {
      // The same chain is applied on writing, so a null list is written as null and null entries
      // keep their places in the array.
      writer.name("nodes")
      Node.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }
}

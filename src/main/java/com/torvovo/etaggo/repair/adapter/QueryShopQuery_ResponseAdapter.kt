/*
 * Converts the JSON response of the shop query into QueryShopQuery's nested model and back again.
 * Data reads the optional shop, and Shop reads a list of Edge plus a required PageInfo. Each Edge
 * holds a Node and a cursor, and Node branches into BusinessTime, MarketingTag and Manager, with
 * each object passing nested values to the next through the obj(), list() and nullable() wrappers.
 * Every fromJson asks selectName for the key's position in its RESPONSE_NAMES, fills a local
 * variable, leaves the loop on any other result, then builds the model and calls missingField for
 * any required field that never arrived. Each toJson writes every field in RESPONSE_NAMES order,
 * nulls included.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DoubleAdapter
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.QueryShopQuery

public object QueryShopQuery_ResponseAdapter {
  /**
   * Handles the top-level data object. Its only field, shop, stays null both when the key is
   * absent and when its value is JSON null, so the two cases cannot be told apart afterwards.
   */
  public object Data : Adapter<QueryShopQuery.Data> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryShopQuery.Data {
      var shop: QueryShopQuery.Shop? = null

       // selectName returns the key's index in RESPONSE_NAMES, so 0 means shop; any other result
       // ends the loop and the model is built from whatever was collected.
       while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() supplies the begin/end object framing, so Shop itself reads only inner fields;
          // nullable() lets a JSON null produce null without entering Shop.
          0 -> shop = Shop.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return QueryShopQuery.Data(
        shop = shop
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryShopQuery.Data,
    ) {
      // shop is written even when null, so the output always carries the key.
      writer.name("shop")
      Shop.obj().nullable().toJson(writer, customScalarAdapters, value.shop)
    }

    /**
     * Positions here must match the when branches in fromJson. Reordering this list without
     * renumbering the branches would store values in the wrong fields.
     */
    public val RESPONSE_NAMES: List<String> = listOf("shop")
  }

  /**
   * edges is optional and may be null, but pageInfo is required: a shop object without pageInfo
   * makes fromJson throw through missingField.
   */
  public object Shop : Adapter<QueryShopQuery.Shop> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryShopQuery.Shop {
      var edges: List<QueryShopQuery.Edge>? = null
      var pageInfo: QueryShopQuery.PageInfo? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The array elements use Edge.obj() without nullable(), unlike the businessTime entries
          // in Node, while the outer nullable() lets the whole array be null.
          0 -> edges =
              Edge.obj().list().nullable().fromJson(reader, customScalarAdapters)
          1 -> pageInfo =
              PageInfo.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // missingField never returns, so reaching the constructor without a pageInfo throws instead
      // of building a Shop.
      return QueryShopQuery.Shop(
        edges = edges,
        pageInfo = pageInfo ?: missingField(reader, "pageInfo")
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryShopQuery.Shop,
    ) {
      writer.name("edges")
      Edge.obj().list().nullable().toJson(writer, customScalarAdapters,
          value.edges)

      writer.name("pageInfo")
      // PageInfo is written without nullable(), because the model's pageInfo is non-null.
      PageInfo.obj().toJson(writer, customScalarAdapters, value.pageInfo)
    }

    public val RESPONSE_NAMES: List<String> = listOf("edges", "pageInfo")
  }

  /**
   * Reads one connection edge: a nullable Node and a required cursor string.
   */
  public object Edge : Adapter<QueryShopQuery.Edge> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryShopQuery.Edge {
      var node: QueryShopQuery.Node? = null
      var cursor: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> node = Node.obj().nullable().fromJson(reader, customScalarAdapters)
          // The cursor uses the non-null StringAdapter rather than NullableStringAdapter; a
          // missing cursor key is caught after the loop.
          1 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // For example, {"node": null, "cursor": "abc"} gives Edge(node = null, cursor = "abc"),
      // while dropping cursor makes missingField throw.
      return QueryShopQuery.Edge(
        node = node,
        cursor = cursor ?: missingField(reader, "cursor")
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryShopQuery.Edge,
    ) {
      writer.name("node")
      Node.obj().nullable().toJson(writer, customScalarAdapters, value.node)

      writer.name("cursor")
      StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
    }

    public val RESPONSE_NAMES: List<String> = listOf("node", "cursor")
  }

  /**
   * Reads paging state: hasNextPage and hasPreviousPage are required Booleans, while startCursor
   * and endCursor are optional and may be null.
   */
  public object PageInfo : Adapter<QueryShopQuery.PageInfo> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryShopQuery.PageInfo {
      var hasNextPage: Boolean? = null
      var hasPreviousPage: Boolean? = null
      var startCursor: String? = null
      var endCursor: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The two flags use the non-null BooleanAdapter; the cursors below use
          // NullableStringAdapter, which is how the required and optional split is kept.
          0 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> hasPreviousPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> startCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Both flags go through missingField, so a page info carrying only cursors throws instead of
      // defaulting to false.
      return QueryShopQuery.PageInfo(
        hasNextPage = hasNextPage ?: missingField(reader, "hasNextPage"),
        hasPreviousPage = hasPreviousPage ?: missingField(reader, "hasPreviousPage"),
        startCursor = startCursor,
        endCursor = endCursor
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryShopQuery.PageInfo,
    ) {
      writer.name("hasNextPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)

      writer.name("hasPreviousPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)

      writer.name("startCursor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startCursor)

      writer.name("endCursor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.endCursor)
    }

    public val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "hasPreviousPage", "startCursor",
        "endCursor")
  }

  /**
   * Reads one shop record. Most text and list fields are optional, but isOpen, isHoliday,
   * latitude, longitude and distance are required and throw through missingField when absent.
   */
  public object Node : Adapter<QueryShopQuery.Node> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryShopQuery.Node {
      var shopCode: String? = null
      var name: String? = null
      var address: String? = null
      var tag: List<String?>? = null
      var featureTag: List<String?>? = null
      var businessTime: List<QueryShopQuery.BusinessTime?>? = null
      var isOpen: Boolean? = null
      var isHoliday: Boolean? = null
      var profile: String? = null
      var latitude: Double? = null
      var longitude: Double? = null
      var distance: Double? = null
      var image: List<String?>? = null
      var marketingTag: QueryShopQuery.MarketingTag? = null
      var manager: QueryShopQuery.Manager? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> shopCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> address = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // tag, featureTag and image are nullable lists of nullable strings, so both null and
          // ["a", null] are accepted as they stand.
          3 -> tag = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          4 -> featureTag =
              NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // businessTime allows null at both levels: the array may be null and so may each entry,
          // so [null, {"week": "1"}] yields a list whose first element is null.
          5 -> businessTime =
              BusinessTime.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          6 -> isOpen = BooleanAdapter.fromJson(reader, customScalarAdapters)
          7 -> isHoliday = BooleanAdapter.fromJson(reader, customScalarAdapters)
          8 -> profile = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Index 9 is latitude because latitude is tenth in RESPONSE_NAMES; the same position
          // rule holds for all fifteen branches.
          9 -> latitude = DoubleAdapter.fromJson(reader, customScalarAdapters)
          10 -> longitude = DoubleAdapter.fromJson(reader, customScalarAdapters)
          11 -> distance = DoubleAdapter.fromJson(reader, customScalarAdapters)
          12 -> image =
              NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          13 -> marketingTag =
              MarketingTag.obj().nullable().fromJson(reader, customScalarAdapters)
          14 -> manager =
              Manager.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // If a key repeats in the JSON, the later value wins, because each branch simply reassigns
      // its local.
      return QueryShopQuery.Node(
        shopCode = shopCode,
        name = name,
        address = address,
        tag = tag,
        featureTag = featureTag,
        businessTime = businessTime,
        isOpen = isOpen ?: missingField(reader, "isOpen"),
        isHoliday = isHoliday ?: missingField(reader, "isHoliday"),
        profile = profile,
        latitude = latitude ?: missingField(reader, "latitude"),
        longitude = longitude ?: missingField(reader, "longitude"),
        distance = distance ?: missingField(reader, "distance"),
        image = image,
        marketingTag = marketingTag,
        manager = manager
      )
    }

    /**
     * All fifteen keys are written in list order without skipping nulls. An optional key missing
     * from the input therefore comes back out as null after fromJson and toJson.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryShopQuery.Node,
    ) {
      writer.name("shopCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shopCode)

      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("address")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.address)

      writer.name("tag")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tag)

      writer.name("featureTag")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.featureTag)

      writer.name("businessTime")
      // The wrapper order matches fromJson; swapping list() and nullable() would change which
      // level may be null.
      BusinessTime.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.businessTime)

      writer.name("isOpen")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isOpen)

      writer.name("isHoliday")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isHoliday)

      writer.name("profile")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.profile)

      writer.name("latitude")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.latitude)

      writer.name("longitude")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.longitude)

      writer.name("distance")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.distance)

      writer.name("image")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.image)

      writer.name("marketingTag")
      MarketingTag.obj().nullable().toJson(writer, customScalarAdapters,
          value.marketingTag)

      writer.name("manager")
      Manager.obj().nullable().toJson(writer, customScalarAdapters, value.manager)
    }

    public val RESPONSE_NAMES: List<String> = listOf("shopCode", "name", "address", "tag",
        "featureTag", "businessTime", "isOpen", "isHoliday", "profile", "latitude", "longitude",
        "distance", "image", "marketingTag", "manager")
  }

  /**
   * Reads one business-time entry. week, start and end are all optional strings, so an empty JSON
   * object yields all three as null.
   */
  public object BusinessTime : Adapter<QueryShopQuery.BusinessTime> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryShopQuery.BusinessTime {
      var week: String? = null
      var start: String? = null
      var end: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> week = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> start = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> end = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // No field here goes through missingField, so this adapter never throws for absent keys.
      return QueryShopQuery.BusinessTime(
        week = week,
        start = start,
        end = end
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryShopQuery.BusinessTime,
    ) {
      writer.name("week")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.week)

      writer.name("start")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.start)

      writer.name("end")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.end)
    }

    public val RESPONSE_NAMES: List<String> = listOf("week", "start", "end")
  }

  /**
   * Only rewardCarCoinPercentage is required. It is read as a non-null Int, and leaving it out
   * throws even when every text field is present.
   */
  public object MarketingTag : Adapter<QueryShopQuery.MarketingTag> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryShopQuery.MarketingTag {
      var imageMarketingWording: String? = null
      var detailMarketingTitle: String? = null
      var detailMarketingContent: String? = null
      var rewardCarCoinPercentage: Int? = null
      var pageUrl: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> imageMarketingWording = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> detailMarketingTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> detailMarketingContent = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> rewardCarCoinPercentage =
              IntAdapter.fromJson(reader, customScalarAdapters)
          4 -> pageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The optional fields fall back to null, while rewardCarCoinPercentage goes through
      // missingField.
      return QueryShopQuery.MarketingTag(
        imageMarketingWording = imageMarketingWording,
        detailMarketingTitle = detailMarketingTitle,
        detailMarketingContent = detailMarketingContent,
        rewardCarCoinPercentage = rewardCarCoinPercentage
            ?: missingField(reader, "rewardCarCoinPercentage"),
        pageUrl = pageUrl
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryShopQuery.MarketingTag,
    ) {
      writer.name("imageMarketingWording")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageMarketingWording)

      writer.name("detailMarketingTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.detailMarketingTitle)

      writer.name("detailMarketingContent")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.detailMarketingContent)

      writer.name("rewardCarCoinPercentage")
      IntAdapter.toJson(writer, customScalarAdapters, value.rewardCarCoinPercentage)

      writer.name("pageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.pageUrl)
    }

    public val RESPONSE_NAMES: List<String> = listOf("imageMarketingWording",
        "detailMarketingTitle", "detailMarketingContent", "rewardCarCoinPercentage", "pageUrl")
  }

  /**
   * Reads the manager block. name, message and image are all optional, and absent keys become
   * null.
   */
  public object Manager : Adapter<QueryShopQuery.Manager> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryShopQuery.Manager {
      var name: String? = null
      var message: String? = null
      var image: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return QueryShopQuery.Manager(
        name = name,
        message = message,
        image = image
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryShopQuery.Manager,
    ) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)

      writer.name("image")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
    }

    public val RESPONSE_NAMES: List<String> = listOf("name", "message", "image")
  }
}

/*
 * Converts the JSON response of QueryStoreQuery to and from its Kotlin types, with one Adapter
 * object per nested type: Data holds an optional store, Store holds a required pageInfo and an
 * optional list of edges, each Edge holds a required Node, and a Node carries store details plus
 * optional lists of opening hours, parking entries and discount settings. Reading descends from
 * Data.fromJson through obj(), list() and nullable() wrappers into the nested adapters, and
 * writing mirrors that path through toJson. Each fromJson collects fields into local nullable
 * variables in whatever order the reader yields them, then builds the result, throwing through
 * missingField when a required field never arrived. The adapter objects keep no mutable state, but
 * each RESPONSE_NAMES list must stay aligned with the numbered branches of its fromJson.
 */
package com.torvovo.etaggo.store.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DoubleAdapter
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.store.QueryStoreQuery

/**
 * The suppressed warnings match the style used below, such as the double-underscore local __name
 * in every read loop and the fully qualified QueryStoreQuery types.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName")
/**
 * Nesting the adapters in one object lets them refer to each other by short name; Data handles a
 * whole response and reaches the others through nested calls.
 */
object QueryStoreQuery_ResponseAdapter {
  /**
   * At the top level store may be missing or JSON null, and both cases give a Data with store =
   * null.
   */
  object Data : Adapter<QueryStoreQuery.Data> {
    /**
     * A name's position in this list is the number matched in fromJson's when, so adding or
     * reordering names requires renumbering the branches to match.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "store",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryStoreQuery.Data {
      // Starts null so that an absent "store" key and an explicit null end up the same; unlike
      // required fields, nothing checks this value after the loop.
      var store: QueryStoreQuery.Store? = null

      // selectName yields the position of the next field name within RESPONSE_NAMES; any result
      // that is not a listed position falls to else and ends the loop, after which the fields are
      // taken as fully read.
      while (true) {
        val __name = reader.selectName(RESPONSE_NAMES)
        when (__name) {
          // obj() opens and closes the nested JSON object around Store.fromJson, and nullable()
          // returns null for a JSON null without calling Store at all.
          0 -> store = Store.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryStoreQuery.Data(
        store = store
      )
    }

    /**
     * Writes only the field name and value, with no beginObject or endObject, so the caller must
     * already have opened the enclosing JSON object.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryStoreQuery.Data,
    ) {
      writer.name("store")
      // A null value.store is written as JSON null by the nullable wrapper, so the "store" key is
      // present in every output.
      Store.obj().nullable().toJson(writer, customScalarAdapters, value.store)
    }
  }

  /**
   * Reads and writes the connection level: pageInfo is required, while edges may be null, and an
   * empty list stays distinct from null.
   */
  object Store : Adapter<QueryStoreQuery.Store> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "pageInfo",
      "edges",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryStoreQuery.Store {
      // Both start null; a pageInfo still null after the loop means its key never arrived, so
      // missingField throws, while a null edges is passed through as is.
      var pageInfo: QueryStoreQuery.PageInfo? = null
      var edges: List<QueryStoreQuery.Edge>? = null

      while (true) {
        val __name = reader.selectName(RESPONSE_NAMES)
        when (__name) {
          // No nullable() here, unlike edges, because pageInfo is a required field.
          0 -> pageInfo = PageInfo.obj().fromJson(reader, customScalarAdapters)
          // list() reads the JSON array element by element through Edge.obj(); nullable() sits
          // outside list(), so the whole array may be null but its elements may not.
          1 -> edges = Edge.obj().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Example: {"edges": []} reaches this point with pageInfo null, so missingField throws and
      // no Store is built; a pageInfo object with "edges": null builds a Store with edges = null.
      return QueryStoreQuery.Store(
        pageInfo = pageInfo ?: missingField(reader, "pageInfo"),
        edges = edges
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryStoreQuery.Store,
    ) {
      // Fields are written in RESPONSE_NAMES order, pageInfo before edges; reading does not depend
      // on that order, because fromJson matches each field by name.
      writer.name("pageInfo")
      PageInfo.obj().toJson(writer, customScalarAdapters, value.pageInfo)
      writer.name("edges")
      Edge.obj().list().nullable().toJson(writer, customScalarAdapters,
          value.edges)
    }
  }

  /**
   * The two page flags are required booleans and the two cursors are nullable strings.
   */
  object PageInfo : Adapter<QueryStoreQuery.PageInfo> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "hasNextPage",
      "hasPreviousPage",
      "startCursor",
      "endCursor",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryStoreQuery.PageInfo {
      var hasNextPage: Boolean? = null
      var hasPreviousPage: Boolean? = null
      var startCursor: String? = null
      var endCursor: String? = null

      // Each branch must consume exactly one value so that the reader sits at the next name when
      // selectName is called again.
      while (true) {
        val __name = reader.selectName(RESPONSE_NAMES)
        when (__name) {
          // BooleanAdapter rather than the nullable variant is used because both page flags are
          // required.
          0 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> hasPreviousPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> startCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: {"hasNextPage": true, "hasPreviousPage": false} gives PageInfo(true, false, null,
      // null); leaving out "hasPreviousPage" makes missingField throw for that name.
      return QueryStoreQuery.PageInfo(
        hasNextPage = hasNextPage ?: missingField(reader, "hasNextPage"),
        hasPreviousPage = hasPreviousPage ?: missingField(reader, "hasPreviousPage"),
        startCursor = startCursor,
        endCursor = endCursor
      )
    }

    /**
     * Null cursors are written as JSON null rather than skipped, so all four keys appear in every
     * output.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryStoreQuery.PageInfo,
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
  }

  /**
   * Wraps exactly one required Node per edge.
   */
  object Edge : Adapter<QueryStoreQuery.Edge> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "node",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryStoreQuery.Edge {
      var node: QueryStoreQuery.Node? = null

      while (true) {
        val __name = reader.selectName(RESPONSE_NAMES)
        when (__name) {
          // Node.obj() has no nullable() wrapper, so node is expected to be a JSON object.
          0 -> node = Node.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An edge without a "node" key makes missingField throw, and the exception also ends reading
      // of the surrounding edges list and of the Store.
      return QueryStoreQuery.Edge(
        node = node ?: missingField(reader, "node")
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryStoreQuery.Edge,
    ) {
      writer.name("node")
      Node.obj().toJson(writer, customScalarAdapters, value.node)
    }
  }

  /**
   * Holds the store details; fromJson matches its names by position, 0 through 31.
   */
  object Node : Adapter<QueryStoreQuery.Node> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "address",
      "city",
      "contact",
      "discountPermission",
      "discountQrcode",
      "distance",
      "district",
      "ein",
      "email",
      "hasCoupon",
      "hasInvoice",
      "hasLpr",
      "hasTag",
      "image",
      "isStoreOpen",
      "latitude",
      "longitude",
      "phone",
      "pointPermission",
      "pointQrcode",
      "priority",
      "rewardCampaignStatus",
      "road",
      "sales",
      "storeId",
      "storeName",
      "storeNo",
      "storeTypes",
      "type",
      "storeOpeningHourDatas",
      "parkingDatas",
      "discountSettingDatas",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryStoreQuery.Node {
      // Every local starts null; after the loop, those read with non-nullable adapters (address,
      // city, distance, ein, hasTag, phone, storeId, storeName, storeNo, storeTypes, type) go
      // through missingField, and the rest pass through as null when absent.
      var address: String? = null
      var city: String? = null
      var contact: String? = null
      var discountPermission: Boolean? = null
      var discountQrcode: String? = null
      var distance: Double? = null
      var district: String? = null
      var ein: String? = null
      var email: String? = null
      var hasCoupon: Boolean? = null
      var hasInvoice: Boolean? = null
      var hasLpr: Boolean? = null
      var hasTag: Boolean? = null
      var image: String? = null
      var isStoreOpen: Boolean? = null
      var latitude: String? = null
      var longitude: String? = null
      var phone: String? = null
      var pointPermission: Boolean? = null
      var pointQrcode: String? = null
      var priority: Int? = null
      var rewardCampaignStatus: Int? = null
      var road: String? = null
      var sales: String? = null
      var storeId: Any? = null
      var storeName: String? = null
      var storeNo: String? = null
      var storeTypes: List<Int>? = null
      var type: Int? = null
      var storeOpeningHourDatas: List<QueryStoreQuery.StoreOpeningHourData>? = null
      var parkingDatas: List<QueryStoreQuery.ParkingData>? = null
      var discountSettingDatas: List<QueryStoreQuery.DiscountSettingData>? = null

      while (true) {
        val __name = reader.selectName(RESPONSE_NAMES)
        when (__name) {
          // address, city, ein, phone, storeName and storeNo use StringAdapter while the other
          // strings use NullableStringAdapter; changing one kind to the other also requires
          // matching changes in toJson and in the missingField checks below.
          0 -> address = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> city = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> contact = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> discountPermission =
              NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> discountQrcode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // distance is read as a required Double here, whereas ParkingData reads its distance as
          // a nullable Int.
          5 -> distance = DoubleAdapter.fromJson(reader, customScalarAdapters)
          6 -> district = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> ein = StringAdapter.fromJson(reader, customScalarAdapters)
          8 -> email = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> hasCoupon = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          10 -> hasInvoice = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          11 -> hasLpr = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // hasTag is the only Boolean in Node read with BooleanAdapter; the other flags and
          // permissions are nullable and skip the missingField check.
          12 -> hasTag = BooleanAdapter.fromJson(reader, customScalarAdapters)
          13 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          14 -> isStoreOpen =
              NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          // latitude and longitude arrive as nullable strings, not as numbers.
          15 -> latitude = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> longitude = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          17 -> phone = StringAdapter.fromJson(reader, customScalarAdapters)
          18 -> pointPermission =
              NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          19 -> pointQrcode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          20 -> priority = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          21 -> rewardCampaignStatus =
              NullableIntAdapter.fromJson(reader, customScalarAdapters)
          22 -> road = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          23 -> sales = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // AnyAdapter accepts whatever JSON value sits here and returns it as Any, so its type is
          // not checked; its presence is still enforced through missingField after the loop.
          24 -> storeId = AnyAdapter.fromJson(reader, customScalarAdapters)
          25 -> storeName = StringAdapter.fromJson(reader, customScalarAdapters)
          26 -> storeNo = StringAdapter.fromJson(reader, customScalarAdapters)
          // A required list of non-null ints; for example "storeTypes": [1, 3] becomes listOf(1,
          // 3).
          27 -> storeTypes = IntAdapter.list().fromJson(reader,
              customScalarAdapters)
          28 -> type = IntAdapter.fromJson(reader, customScalarAdapters)
          // The three trailing lists share one pattern: the list itself may be null, and each
          // element is a full object read by the matching adapter further down.
          29 -> storeOpeningHourDatas =
              StoreOpeningHourData.obj().list().nullable().fromJson(reader,
              customScalarAdapters)
          30 -> parkingDatas =
              ParkingData.obj().list().nullable().fromJson(reader,
              customScalarAdapters)
          31 -> discountSettingDatas =
              DiscountSettingData.obj().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Required fields go through the elvis to missingField; for example, a node lacking only
      // "storeNo" throws naming "storeNo" even though every other field was read.
      return QueryStoreQuery.Node(
        address = address ?: missingField(reader, "address"),
        city = city ?: missingField(reader, "city"),
        contact = contact,
        discountPermission = discountPermission,
        discountQrcode = discountQrcode,
        distance = distance ?: missingField(reader, "distance"),
        district = district,
        ein = ein ?: missingField(reader, "ein"),
        email = email,
        hasCoupon = hasCoupon,
        hasInvoice = hasInvoice,
        hasLpr = hasLpr,
        hasTag = hasTag ?: missingField(reader, "hasTag"),
        image = image,
        isStoreOpen = isStoreOpen,
        latitude = latitude,
        longitude = longitude,
        phone = phone ?: missingField(reader, "phone"),
        pointPermission = pointPermission,
        pointQrcode = pointQrcode,
        priority = priority,
        rewardCampaignStatus = rewardCampaignStatus,
        road = road,
        sales = sales,
        storeId = storeId ?: missingField(reader, "storeId"),
        storeName = storeName ?: missingField(reader, "storeName"),
        storeNo = storeNo ?: missingField(reader, "storeNo"),
        storeTypes = storeTypes ?: missingField(reader, "storeTypes"),
        type = type ?: missingField(reader, "type"),
        storeOpeningHourDatas = storeOpeningHourDatas,
        parkingDatas = parkingDatas,
        discountSettingDatas = discountSettingDatas
      )
    }

    /**
     * Keys are written in RESPONSE_NAMES order and all of them are written, with JSON null for
     * null optional values.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryStoreQuery.Node,
    ) {
      writer.name("address")
      StringAdapter.toJson(writer, customScalarAdapters, value.address)
      writer.name("city")
      StringAdapter.toJson(writer, customScalarAdapters, value.city)
      writer.name("contact")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.contact)
      writer.name("discountPermission")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters,
          value.discountPermission)
      writer.name("discountQrcode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.discountQrcode)
      writer.name("distance")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.distance)
      writer.name("district")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.district)
      writer.name("ein")
      StringAdapter.toJson(writer, customScalarAdapters, value.ein)
      writer.name("email")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.email)
      writer.name("hasCoupon")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasCoupon)
      writer.name("hasInvoice")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasInvoice)
      writer.name("hasLpr")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.hasLpr)
      writer.name("hasTag")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasTag)
      writer.name("image")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
      writer.name("isStoreOpen")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isStoreOpen)
      writer.name("latitude")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.latitude)
      writer.name("longitude")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.longitude)
      writer.name("phone")
      StringAdapter.toJson(writer, customScalarAdapters, value.phone)
      writer.name("pointPermission")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.pointPermission)
      writer.name("pointQrcode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.pointQrcode)
      writer.name("priority")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.priority)
      writer.name("rewardCampaignStatus")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.rewardCampaignStatus)
      writer.name("road")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.road)
      writer.name("sales")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.sales)
      writer.name("storeId")
      AnyAdapter.toJson(writer, customScalarAdapters, value.storeId)
      writer.name("storeName")
      StringAdapter.toJson(writer, customScalarAdapters, value.storeName)
      writer.name("storeNo")
      StringAdapter.toJson(writer, customScalarAdapters, value.storeNo)
      writer.name("storeTypes")
      // No nullable() here, matching the required storeTypes read in fromJson.
      IntAdapter.list().toJson(writer, customScalarAdapters, value.storeTypes)
      writer.name("type")
      IntAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("storeOpeningHourDatas")
      StoreOpeningHourData.obj().list().nullable().toJson(writer,
          customScalarAdapters, value.storeOpeningHourDatas)
      writer.name("parkingDatas")
      ParkingData.obj().list().nullable().toJson(writer,
          customScalarAdapters, value.parkingDatas)
      writer.name("discountSettingDatas")
      DiscountSettingData.obj().list().nullable().toJson(writer,
          customScalarAdapters, value.discountSettingDatas)
    }
  }

  /**
   * dayOfWeek and isOpen are required, and the four time fields are nullable strings.
   */
  object StoreOpeningHourData : Adapter<QueryStoreQuery.StoreOpeningHourData> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "closingTime1",
      "closingTime2",
      "dayOfWeek",
      "isOpen",
      "openingTime1",
      "openingTime2",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryStoreQuery.StoreOpeningHourData {
      var closingTime1: String? = null
      var closingTime2: String? = null
      var dayOfWeek: Int? = null
      var isOpen: Boolean? = null
      var openingTime1: String? = null
      var openingTime2: String? = null

      while (true) {
        val __name = reader.selectName(RESPONSE_NAMES)
        when (__name) {
          0 -> closingTime1 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> closingTime2 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // IntAdapter and, below, BooleanAdapter are the non-nullable adapters, matching the two
          // missingField checks after the loop.
          2 -> dayOfWeek = IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> isOpen = BooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> openingTime1 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> openingTime2 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: {"dayOfWeek": 1, "isOpen": false} yields an entry with all four times null;
      // without "isOpen" missingField throws.
      return QueryStoreQuery.StoreOpeningHourData(
        closingTime1 = closingTime1,
        closingTime2 = closingTime2,
        dayOfWeek = dayOfWeek ?: missingField(reader, "dayOfWeek"),
        isOpen = isOpen ?: missingField(reader, "isOpen"),
        openingTime1 = openingTime1,
        openingTime2 = openingTime2
      )
    }

    /**
     * Writes the six fields in RESPONSE_NAMES order, with JSON null for null times.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryStoreQuery.StoreOpeningHourData,
    ) {
      writer.name("closingTime1")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.closingTime1)
      writer.name("closingTime2")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.closingTime2)
      writer.name("dayOfWeek")
      IntAdapter.toJson(writer, customScalarAdapters, value.dayOfWeek)
      writer.name("isOpen")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isOpen)
      writer.name("openingTime1")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.openingTime1)
      writer.name("openingTime2")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.openingTime2)
    }
  }

  /**
   * All nine fields are nullable, so no missing key makes this adapter throw.
   */
  object ParkingData : Adapter<QueryStoreQuery.ParkingData> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "address",
      "channelId",
      "channelName",
      "createdAt",
      "distance",
      "latitude",
      "longitude",
      "parkingName",
      "parkingNo",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryStoreQuery.ParkingData {
      var address: String? = null
      var channelId: String? = null
      var channelName: String? = null
      // createdAt is read with NullableAnyAdapter, so any JSON value, or null, is accepted as
      // Any?.
      var createdAt: Any? = null
      var distance: Int? = null
      var latitude: String? = null
      var longitude: String? = null
      var parkingName: String? = null
      var parkingNo: String? = null

      while (true) {
        val __name = reader.selectName(RESPONSE_NAMES)
        when (__name) {
          0 -> address = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> channelId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> channelName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> createdAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          // This distance is a nullable Int, unlike the Double distance of Node.
          4 -> distance = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          5 -> latitude = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> longitude = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> parkingName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> parkingNo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // With no required fields, an empty object {} yields a ParkingData whose nine properties are
      // all null.
      return QueryStoreQuery.ParkingData(
        address = address,
        channelId = channelId,
        channelName = channelName,
        createdAt = createdAt,
        distance = distance,
        latitude = latitude,
        longitude = longitude,
        parkingName = parkingName,
        parkingNo = parkingNo
      )
    }

    /**
     * Writes all nine keys, with JSON null for each absent value.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryStoreQuery.ParkingData,
    ) {
      writer.name("address")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.address)
      writer.name("channelId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.channelId)
      writer.name("channelName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.channelName)
      writer.name("createdAt")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("distance")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.distance)
      writer.name("latitude")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.latitude)
      writer.name("longitude")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.longitude)
      writer.name("parkingName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.parkingName)
      writer.name("parkingNo")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.parkingNo)
    }
  }

  /**
   * All three fields are required, so each goes through missingField after the loop.
   */
  object DiscountSettingData : Adapter<QueryStoreQuery.DiscountSettingData> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "amount",
      "carType",
      "hour",
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryStoreQuery.DiscountSettingData {
      var amount: Int? = null
      var carType: String? = null
      var hour: Any? = null

      while (true) {
        val __name = reader.selectName(RESPONSE_NAMES)
        when (__name) {
          0 -> amount = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> carType = StringAdapter.fromJson(reader, customScalarAdapters)
          // hour is read as Any, so its JSON type is not checked here; only its presence is
          // enforced below.
          2 -> hour = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: {"amount": 100, "carType": "A"} has no "hour", so missingField throws for "hour"
      // and the element is not built.
      return QueryStoreQuery.DiscountSettingData(
        amount = amount ?: missingField(reader, "amount"),
        carType = carType ?: missingField(reader, "carType"),
        hour = hour ?: missingField(reader, "hour")
      )
    }

    /**
     * Writes amount, carType and hour in RESPONSE_NAMES order; none of them is written as null.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryStoreQuery.DiscountSettingData,
    ) {
      writer.name("amount")
      IntAdapter.toJson(writer, customScalarAdapters, value.amount)
      writer.name("carType")
      StringAdapter.toJson(writer, customScalarAdapters, value.carType)
      writer.name("hour")
      AnyAdapter.toJson(writer, customScalarAdapters, value.hour)
    }
  }
}

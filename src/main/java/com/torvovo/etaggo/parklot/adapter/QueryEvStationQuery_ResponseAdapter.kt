/*
 * Turns the JSON response of QueryEvStationQuery into its nested model types and writes those
 * types back out as JSON, with one adapter object per model type. Reading starts at Data, which
 * hands the queryEvStation object to QueryEvStation; that adapter hands pageInfo to PageInfo and
 * each element of nodes to Node, and so on down to the specification, tariff and fee leaves. Each
 * fromJson gathers fields into nullable locals inside a name-matching loop, then builds the model
 * and calls missingField for any required field that never arrived. Each toJson writes every field
 * name in RESPONSE_NAMES order, whether or not its value is null.
 */
package com.torvovo.etaggo.parklot.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DoubleAdapter
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.parklot.QueryEvStationQuery

/**
 * The nesting runs Data → QueryEvStation → PageInfo and Node → TotalChargeSpace and
 * EvChargingStation. EvChargingStation → two specification lists, two description objects, IdleFee
 * and ParkingFee → the tariff row adapters. The nested objects hold no mutable state. Each call
 * keeps its working values in locals, so a single adapter instance serves every parse and write.
 */
object QueryEvStationQuery_ResponseAdapter {
  /**
   * This is the root adapter. It has one field and nothing required, so an empty object yields
   * Data(queryEvStation = null) rather than an error.
   */
  object Data : Adapter<QueryEvStationQuery.Data> {
    /**
     * The position of each name is the branch index in fromJson. The same holds for every
     * RESPONSE_NAMES list below: reordering a list without renumbering its when branches sends
     * values into the wrong locals.
     */
    val RESPONSE_NAMES: List<String> = listOf("queryEvStation")

    /**
     * The reader must already be inside the response object, because this method never opens or
     * closes braces itself. Fields may arrive in any order, since each loop pass matches the next
     * name against the list rather than expecting a fixed sequence.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.Data {
      var _queryEvStation: QueryEvStationQuery.QueryEvStation? = null
      while(true) {
        // selectName gives the position of the next name within RESPONSE_NAMES. Any result with no
        // branch, such as the end of the object, falls to else and ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // The nullable() wrapper turns a JSON null into a Kotlin null. The obj() wrapper opens
          // and closes the nested object around QueryEvStation.fromJson. If the name appears
          // twice, the second value overwrites the first.
          0 -> _queryEvStation = QueryEvStation.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A field that never appeared and a field sent as JSON null both leave the local at null, so
      // the two cases cannot be told apart after this point.
      return QueryEvStationQuery.Data(
        queryEvStation = _queryEvStation
      )
    }

    /**
     * The name is written even when value.queryEvStation is null, so the output always carries the
     * key, with a JSON null value in that case. The enclosing braces come from the caller.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.Data) {
      writer.name("queryEvStation")
      QueryEvStation.obj().nullable().toJson(writer, customScalarAdapters, value.queryEvStation)
    }
  }

  /**
   * Handles the paged wrapper around the station list. totalCount and pageInfo are required, while
   * nodes may be absent or null.
   */
  object QueryEvStation : Adapter<QueryEvStationQuery.QueryEvStation> {
    val RESPONSE_NAMES: List<String> = listOf("totalCount", "pageInfo", "nodes")

    /**
     * For example, {"totalCount":2,"pageInfo":{…},"nodes":[{…},null]} yields totalCount 2 and a
     * two-element nodes list whose second entry is null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.QueryEvStation {
      var _totalCount: Int? = null
      var _pageInfo: QueryEvStationQuery.PageInfo? = null
      var _nodes: List<QueryEvStationQuery.Node?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // IntAdapter is the non-nullable scalar adapter, unlike the NullableIntAdapter used for
          // per further down, so this value is read as a plain Int.
          0 -> _totalCount = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _pageInfo = PageInfo.obj().fromJson(reader, customScalarAdapters)
          // The wrappers are applied from the inside out. obj() reads one Node object, the inner
          // nullable() lets each element be null, list() reads the array, and the outer nullable()
          // lets the whole array be null. Together they give List<Node?>?. Dropping either
          // nullable() changes which nulls are accepted and no longer matches the declared type.
          2 -> _nodes = Node.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If "totalCount" never appeared, the elvis reaches missingField. That call returns Nothing,
      // so it throws naming that field instead of building a partial object. The required check
      // runs only after the loop, so field order in the input does not matter.
      return QueryEvStationQuery.QueryEvStation(
        totalCount = _totalCount ?: missingField(reader, "totalCount"),
        pageInfo = _pageInfo ?: missingField(reader, "pageInfo"),
        nodes = _nodes
      )
    }

    /**
     * The fields are written in the same order as RESPONSE_NAMES. The chain passed for nodes must
     * stay identical to the one in fromJson, so the output reads back into an equal value.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.QueryEvStation) {
      writer.name("totalCount")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalCount)

      writer.name("pageInfo")
      PageInfo.obj().toJson(writer, customScalarAdapters, value.pageInfo)

      writer.name("nodes")
      Node.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }

  /**
   * Handles cursor paging metadata. Both booleans are required, and the two cursors are optional
   * strings.
   */
  object PageInfo : Adapter<QueryEvStationQuery.PageInfo> {
    val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "hasPreviousPage", "startCursor", "endCursor")

    /**
     * A missing hasNextPage or hasPreviousPage aborts the read through missingField. A missing
     * startCursor or endCursor simply stays null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.PageInfo {
      var _hasNextPage: Boolean? = null
      var _hasPreviousPage: Boolean? = null
      var _startCursor: String? = null
      var _endCursor: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _hasPreviousPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // The cursors are kept as opaque text. Nothing here parses or checks them.
          2 -> _startCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The two required booleans are checked in field order, so when both are absent the error
      // names hasNextPage.
      return QueryEvStationQuery.PageInfo(
        hasNextPage = _hasNextPage ?: missingField(reader, "hasNextPage"),
        hasPreviousPage = _hasPreviousPage ?: missingField(reader, "hasPreviousPage"),
        startCursor = _startCursor,
        endCursor = _endCursor
      )
    }

    /**
     * Null cursors are still written, as a key with a JSON null value, keeping the output shape
     * fixed.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.PageInfo) {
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
   * Handles one station entry. Of its 16 fields, only hasContract, businessStatus,
   * isScanToChargeEnabled and isPlugAndChargeEnabled are required. All others, including id, may
   * be null.
   */
  object Node : Adapter<QueryEvStationQuery.Node> {
    /**
     * The list has 16 names, matching branches 0 to 15. For example, "isScanToChargeEnabled" sits
     * at position 12, so selectName returns 12 and branch 12 fills _isScanToChargeEnabled.
     */
    val RESPONSE_NAMES: List<String> = listOf("id", "hasContract", "siteName", "city", "dist", "siteAddress", "latitude", "longitude", "sitePhone", "businessTime", "memo", "businessStatus", "isScanToChargeEnabled", "isPlugAndChargeEnabled", "totalChargeSpace", "evChargingStation")

    /**
     * A Node is read once per non-null element of the nodes array. A null element never reaches
     * this method because the nullable() wrapper in QueryEvStation handles it.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.Node {
      var _id: String? = null
      var _hasContract: Boolean? = null
      var _siteName: String? = null
      var _city: String? = null
      // dist is read as text, not as a number. Any numeric use must parse it first.
      var _dist: String? = null
      var _siteAddress: String? = null
      // latitude and longitude are also held as nullable strings. The adapter does no coordinate
      // parsing or range check.
      var _latitude: String? = null
      var _longitude: String? = null
      var _sitePhone: String? = null
      var _businessTime: String? = null
      var _memo: String? = null
      var _businessStatus: Int? = null
      var _isScanToChargeEnabled: Boolean? = null
      var _isPlugAndChargeEnabled: Boolean? = null
      var _totalChargeSpace: QueryEvStationQuery.TotalChargeSpace? = null
      var _evChargingStation: QueryEvStationQuery.EvChargingStation? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _hasContract = BooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> _siteName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _city = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _dist = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _siteAddress = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _latitude = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _longitude = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _sitePhone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _businessTime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> _memo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // businessStatus is read with IntAdapter, the non-nullable scalar adapter, and is
          // required in the constructor below.
          11 -> _businessStatus = IntAdapter.fromJson(reader, customScalarAdapters)
          12 -> _isScanToChargeEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          13 -> _isPlugAndChargeEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Both nested objects are optional. When present they are decoded by TotalChargeSpace
          // and EvChargingStation through obj(), which supplies the object braces.
          14 -> _totalChargeSpace = TotalChargeSpace.obj().nullable().fromJson(reader, customScalarAdapters)
          15 -> _evChargingStation = EvChargingStation.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The four missingField checks run in argument order: hasContract, businessStatus,
      // isScanToChargeEnabled, isPlugAndChargeEnabled. When several are absent, the first of these
      // in that order is the one reported.
      return QueryEvStationQuery.Node(
        id = _id,
        hasContract = _hasContract ?: missingField(reader, "hasContract"),
        siteName = _siteName,
        city = _city,
        dist = _dist,
        siteAddress = _siteAddress,
        latitude = _latitude,
        longitude = _longitude,
        sitePhone = _sitePhone,
        businessTime = _businessTime,
        memo = _memo,
        businessStatus = _businessStatus ?: missingField(reader, "businessStatus"),
        isScanToChargeEnabled = _isScanToChargeEnabled ?: missingField(reader, "isScanToChargeEnabled"),
        isPlugAndChargeEnabled = _isPlugAndChargeEnabled ?: missingField(reader, "isPlugAndChargeEnabled"),
        totalChargeSpace = _totalChargeSpace,
        evChargingStation = _evChargingStation
      )
    }

    /**
     * All 16 keys are written, including those whose value is null. The JSON produced here has the
     * same key set as the list Node.fromJson reads.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.Node) {
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("hasContract")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasContract)

      writer.name("siteName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.siteName)

      writer.name("city")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.city)

      writer.name("dist")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.dist)

      writer.name("siteAddress")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.siteAddress)

      writer.name("latitude")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.latitude)

      writer.name("longitude")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.longitude)

      writer.name("sitePhone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.sitePhone)

      writer.name("businessTime")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.businessTime)

      writer.name("memo")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.memo)

      // businessStatus is a non-null Int in the model, so the plain IntAdapter writes it with no
      // null handling.
      writer.name("businessStatus")
      IntAdapter.toJson(writer, customScalarAdapters, value.businessStatus)

      writer.name("isScanToChargeEnabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isScanToChargeEnabled)

      writer.name("isPlugAndChargeEnabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isPlugAndChargeEnabled)

      // For a null totalChargeSpace, the nullable() wrapper writes JSON null and
      // TotalChargeSpace.toJson is not called.
      writer.name("totalChargeSpace")
      TotalChargeSpace.obj().nullable().toJson(writer, customScalarAdapters, value.totalChargeSpace)

      writer.name("evChargingStation")
      EvChargingStation.obj().nullable().toJson(writer, customScalarAdapters, value.evChargingStation)
    }
  }

  /**
   * Holds the space count, which is required, and an optional description string.
   */
  object TotalChargeSpace : Adapter<QueryEvStationQuery.TotalChargeSpace> {
    val RESPONSE_NAMES: List<String> = listOf("description", "space")

    /**
     * For example, {"space":4} yields description null and space 4, while {"description":"x"}
     * reaches missingField for "space".
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.TotalChargeSpace {
      var _description: String? = null
      var _space: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _space = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.TotalChargeSpace(
        description = _description,
        space = _space ?: missingField(reader, "space")
      )
    }

    /**
     * description is written before space, following RESPONSE_NAMES order.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.TotalChargeSpace) {
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)

      writer.name("space")
      IntAdapter.toJson(writer, customScalarAdapters, value.space)
    }
  }

  /**
   * Handles the charging detail of one station. It has two required booleans and seven optional
   * fields, each decoded by its own adapter further below.
   */
  object EvChargingStation : Adapter<QueryEvStationQuery.EvChargingStation> {
    val RESPONSE_NAMES: List<String> = listOf("isDirectCurrent", "isAlternatingCurrent", "images", "directCurrentSpecifications", "directCurrentDescription", "alternatingCurrentSpecifications", "alternatingCurrentDescription", "idleFee", "parkingFee")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.EvChargingStation {
      var _isDirectCurrent: Boolean? = null
      var _isAlternatingCurrent: Boolean? = null
      var _images: List<String?>? = null
      // The specification lists and description objects are typed separately for each current
      // kind. The DirectCurrent and AlternatingCurrent adapters cannot stand in for each other,
      // even where their field names match.
      var _directCurrentSpecifications: List<QueryEvStationQuery.DirectCurrentSpecification?>? = null
      var _directCurrentDescription: QueryEvStationQuery.DirectCurrentDescription? = null
      var _alternatingCurrentSpecifications: List<QueryEvStationQuery.AlternatingCurrentSpecification?>? = null
      var _alternatingCurrentDescription: QueryEvStationQuery.AlternatingCurrentDescription? = null
      var _idleFee: QueryEvStationQuery.IdleFee? = null
      var _parkingFee: QueryEvStationQuery.ParkingFee? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _isDirectCurrent = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _isAlternatingCurrent = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // images is a nullable list whose elements may also be null. For example, ["a",null]
          // yields a two-element list with a null second entry.
          2 -> _images = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          // Each element of the array is decoded by DirectCurrentSpecification, and null elements
          // are kept as null entries. Branch 5 reads the alternating-current list the same way.
          3 -> _directCurrentSpecifications = DirectCurrentSpecification.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          4 -> _directCurrentDescription = DirectCurrentDescription.obj().nullable().fromJson(reader, customScalarAdapters)
          5 -> _alternatingCurrentSpecifications = AlternatingCurrentSpecification.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          6 -> _alternatingCurrentDescription = AlternatingCurrentDescription.obj().nullable().fromJson(reader, customScalarAdapters)
          // IdleFee and ParkingFee share a field layout but are read by separate adapters, each
          // producing its own numbered tariff row types.
          7 -> _idleFee = IdleFee.obj().nullable().fromJson(reader, customScalarAdapters)
          8 -> _parkingFee = ParkingFee.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only the two current-type booleans are checked here. Every list and nested object may be
      // missing without an error.
      return QueryEvStationQuery.EvChargingStation(
        isDirectCurrent = _isDirectCurrent ?: missingField(reader, "isDirectCurrent"),
        isAlternatingCurrent = _isAlternatingCurrent ?: missingField(reader, "isAlternatingCurrent"),
        images = _images,
        directCurrentSpecifications = _directCurrentSpecifications,
        directCurrentDescription = _directCurrentDescription,
        alternatingCurrentSpecifications = _alternatingCurrentSpecifications,
        alternatingCurrentDescription = _alternatingCurrentDescription,
        idleFee = _idleFee,
        parkingFee = _parkingFee
      )
    }

    /**
     * Each nested field is written through the same wrapper chain its fromJson branch reads with,
     * so the write output reads back into an equal value.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.EvChargingStation) {
      writer.name("isDirectCurrent")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isDirectCurrent)

      writer.name("isAlternatingCurrent")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isAlternatingCurrent)

      writer.name("images")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.images)

      writer.name("directCurrentSpecifications")
      DirectCurrentSpecification.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.directCurrentSpecifications)

      writer.name("directCurrentDescription")
      DirectCurrentDescription.obj().nullable().toJson(writer, customScalarAdapters, value.directCurrentDescription)

      writer.name("alternatingCurrentSpecifications")
      AlternatingCurrentSpecification.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.alternatingCurrentSpecifications)

      writer.name("alternatingCurrentDescription")
      AlternatingCurrentDescription.obj().nullable().toJson(writer, customScalarAdapters, value.alternatingCurrentDescription)

      writer.name("idleFee")
      IdleFee.obj().nullable().toJson(writer, customScalarAdapters, value.idleFee)

      writer.name("parkingFee")
      ParkingFee.obj().nullable().toJson(writer, customScalarAdapters, value.parkingFee)
    }
  }

  /**
   * Handles one direct-current connector row. firstConnectorId, secondConnectorId, wattage and
   * evSpace are required, and the other four fields are optional strings.
   */
  object DirectCurrentSpecification : Adapter<QueryEvStationQuery.DirectCurrentSpecification> {
    val RESPONSE_NAMES: List<String> = listOf("firstConnectorId", "firstConnectorName", "secondConnectorId", "secondConnectorName", "wattage", "floor", "evSpace", "parkingSpaceNumber")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.DirectCurrentSpecification {
      var _firstConnectorId: Int? = null
      var _firstConnectorName: String? = null
      var _secondConnectorId: Int? = null
      var _secondConnectorName: String? = null
      // wattage is the only Double in this file, read with the non-nullable DoubleAdapter. The two
      // connector ids and evSpace are Ints.
      var _wattage: Double? = null
      var _floor: String? = null
      var _evSpace: Int? = null
      var _parkingSpaceNumber: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _firstConnectorId = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _firstConnectorName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // secondConnectorId is required just like firstConnectorId, so a row that omits it fails
          // in missingField instead of yielding a null id.
          2 -> _secondConnectorId = IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> _secondConnectorName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _wattage = DoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> _floor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _evSpace = IntAdapter.fromJson(reader, customScalarAdapters)
          7 -> _parkingSpaceNumber = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, a row carrying all four required fields but no floor or parkingSpaceNumber
      // builds with those two set to null.
      return QueryEvStationQuery.DirectCurrentSpecification(
        firstConnectorId = _firstConnectorId ?: missingField(reader, "firstConnectorId"),
        firstConnectorName = _firstConnectorName,
        secondConnectorId = _secondConnectorId ?: missingField(reader, "secondConnectorId"),
        secondConnectorName = _secondConnectorName,
        wattage = _wattage ?: missingField(reader, "wattage"),
        floor = _floor,
        evSpace = _evSpace ?: missingField(reader, "evSpace"),
        parkingSpaceNumber = _parkingSpaceNumber
      )
    }

    /**
     * The four required values go through non-nullable adapters, and the four optional strings go
     * through NullableStringAdapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.DirectCurrentSpecification) {
      writer.name("firstConnectorId")
      IntAdapter.toJson(writer, customScalarAdapters, value.firstConnectorId)

      writer.name("firstConnectorName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.firstConnectorName)

      writer.name("secondConnectorId")
      IntAdapter.toJson(writer, customScalarAdapters, value.secondConnectorId)

      writer.name("secondConnectorName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.secondConnectorName)

      writer.name("wattage")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.wattage)

      writer.name("floor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.floor)

      writer.name("evSpace")
      IntAdapter.toJson(writer, customScalarAdapters, value.evSpace)

      writer.name("parkingSpaceNumber")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.parkingSpaceNumber)
    }
  }

  /**
   * Groups the direct-current tariffs. Weekday and holiday rows are lists, while the flat rate is
   * a single object. None of the four fields is required.
   */
  object DirectCurrentDescription : Adapter<QueryEvStationQuery.DirectCurrentDescription> {
    val RESPONSE_NAMES: List<String> = listOf("evChargingType", "weekDayDescription", "holidayDescription", "flatRateDescription")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.DirectCurrentDescription {
      var _evChargingType: String? = null
      // The weekday and holiday locals use the five-field row types that include remark, unlike
      // the numbered row types used under AlternatingCurrentDescription, IdleFee and ParkingFee.
      var _weekDayDescription: List<QueryEvStationQuery.WeekDayDescription?>? = null
      var _holidayDescription: List<QueryEvStationQuery.HolidayDescription?>? = null
      var _flatRateDescription: QueryEvStationQuery.FlatRateDescription? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _evChargingType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Each JSON element is decoded by WeekDayDescription, and null elements are kept as
          // nulls. Branch 2 does the same for holiday rows with HolidayDescription.
          1 -> _weekDayDescription = WeekDayDescription.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _holidayDescription = HolidayDescription.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // flatRateDescription is a single nullable object, not a list, so a JSON array at this
          // key does not match what obj() expects.
          3 -> _flatRateDescription = FlatRateDescription.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.DirectCurrentDescription(
        evChargingType = _evChargingType,
        weekDayDescription = _weekDayDescription,
        holidayDescription = _holidayDescription,
        flatRateDescription = _flatRateDescription
      )
    }

    /**
     * The four fields are written in list order. Null lists and null objects are each written as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.DirectCurrentDescription) {
      writer.name("evChargingType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.evChargingType)

      writer.name("weekDayDescription")
      WeekDayDescription.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.weekDayDescription)

      writer.name("holidayDescription")
      HolidayDescription.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.holidayDescription)

      writer.name("flatRateDescription")
      FlatRateDescription.obj().nullable().toJson(writer, customScalarAdapters, value.flatRateDescription)
    }
  }

  /**
   * Handles one weekday tariff row with five optional fields. No missingField call appears here,
   * so an empty object yields a row of five nulls.
   */
  object WeekDayDescription : Adapter<QueryEvStationQuery.WeekDayDescription> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per", "remark")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.WeekDayDescription {
      var _timeArea: String? = null
      // rate is typed Any? because it is read with NullableAnyAdapter, so its runtime type depends
      // on the JSON value rather than on a fixed scalar type.
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      var _remark: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // No conversion is applied to rate. Callers receive whatever value the reader produced
          // and must check its type before using it as a number.
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // per uses NullableIntAdapter, unlike the required Int fields elsewhere, so a JSON null
          // here is accepted as a null Int.
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          4 -> _remark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.WeekDayDescription(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per,
        remark = _remark
      )
    }

    /**
     * rate goes back out through NullableAnyAdapter, the adapter that read it, so the value is
     * written as the same kind of JSON value it was read from.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.WeekDayDescription) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)

      writer.name("remark")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.remark)
    }
  }

  /**
   * This has the same five names and adapters as WeekDayDescription but builds HolidayDescription,
   * so rows from the holidayDescription array keep their own type.
   */
  object HolidayDescription : Adapter<QueryEvStationQuery.HolidayDescription> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per", "remark")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.HolidayDescription {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      var _remark: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          4 -> _remark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All five values pass straight through, so an absent field and a JSON null both appear as
      // null in the row.
      return QueryEvStationQuery.HolidayDescription(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per,
        remark = _remark
      )
    }

    /**
     * The write order matches WeekDayDescription.toJson field for field, so rows of both types
     * produce JSON with the same keys.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.HolidayDescription) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)

      writer.name("remark")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.remark)
    }
  }

  /**
   * Holds the single flat-rate row under DirectCurrentDescription. Its fields are the same five as
   * the weekday and holiday rows, and all are optional.
   */
  object FlatRateDescription : Adapter<QueryEvStationQuery.FlatRateDescription> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per", "remark")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.FlatRateDescription {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      var _remark: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          4 -> _remark = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An empty JSON object yields a FlatRateDescription with every field null, not a null
      // reference.
      return QueryEvStationQuery.FlatRateDescription(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per,
        remark = _remark
      )
    }

    /**
     * This writes all five keys, including remark, which the numbered row adapters below have no
     * field for.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.FlatRateDescription) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)

      writer.name("remark")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.remark)
    }
  }

  /**
   * This is a four-field row with no remark, used for the weekday list under
   * AlternatingCurrentDescription. A remark key in that JSON matches no branch here.
   */
  object WeekDayDescription1 : Adapter<QueryEvStationQuery.WeekDayDescription1> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    /**
     * Like the other tariff rows, it has no required fields. rate stays untyped through
     * NullableAnyAdapter, and per is a nullable Int.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.WeekDayDescription1 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, {"timeArea":"a","per":1} yields rate null, unit null and per 1.
      return QueryEvStationQuery.WeekDayDescription1(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * This writes exactly four keys. Output from this adapter carries no remark key.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.WeekDayDescription1) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Handles the holiday rows under AlternatingCurrentDescription. It has the same four fields as
   * WeekDayDescription1 but builds a separate model type.
   */
  object HolidayDescription1 : Adapter<QueryEvStationQuery.HolidayDescription1> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.HolidayDescription1 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Fields absent from the JSON stay null, and no error is raised for any of them.
      return QueryEvStationQuery.HolidayDescription1(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * The write order is timeArea, rate, unit, per, the same as RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.HolidayDescription1) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Handles the single flat-rate row under AlternatingCurrentDescription. It has four optional
   * fields and no remark.
   */
  object FlatRateDescription1 : Adapter<QueryEvStationQuery.FlatRateDescription1> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.FlatRateDescription1 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, an empty object yields FlatRateDescription1 with all four fields null.
      return QueryEvStationQuery.FlatRateDescription1(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * rate is written through NullableAnyAdapter, so a null rate becomes JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.FlatRateDescription1) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * The names, adapters and required set match DirectCurrentSpecification exactly. Only the
   * produced type differs, so a change to one usually needs mirroring in the other.
   */
  object AlternatingCurrentSpecification : Adapter<QueryEvStationQuery.AlternatingCurrentSpecification> {
    val RESPONSE_NAMES: List<String> = listOf("firstConnectorId", "firstConnectorName", "secondConnectorId", "secondConnectorName", "wattage", "floor", "evSpace", "parkingSpaceNumber")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.AlternatingCurrentSpecification {
      var _firstConnectorId: Int? = null
      var _firstConnectorName: String? = null
      var _secondConnectorId: Int? = null
      var _secondConnectorName: String? = null
      var _wattage: Double? = null
      var _floor: String? = null
      var _evSpace: Int? = null
      var _parkingSpaceNumber: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _firstConnectorId = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _firstConnectorName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _secondConnectorId = IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> _secondConnectorName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // wattage is required here too. An alternating-current row without it fails in
          // missingField.
          4 -> _wattage = DoubleAdapter.fromJson(reader, customScalarAdapters)
          5 -> _floor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _evSpace = IntAdapter.fromJson(reader, customScalarAdapters)
          7 -> _parkingSpaceNumber = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The required checks run in the order firstConnectorId, secondConnectorId, wattage,
      // evSpace. That order decides which missing field is reported first.
      return QueryEvStationQuery.AlternatingCurrentSpecification(
        firstConnectorId = _firstConnectorId ?: missingField(reader, "firstConnectorId"),
        firstConnectorName = _firstConnectorName,
        secondConnectorId = _secondConnectorId ?: missingField(reader, "secondConnectorId"),
        secondConnectorName = _secondConnectorName,
        wattage = _wattage ?: missingField(reader, "wattage"),
        floor = _floor,
        evSpace = _evSpace ?: missingField(reader, "evSpace"),
        parkingSpaceNumber = _parkingSpaceNumber
      )
    }

    /**
     * The output matches the DirectCurrentSpecification layout key for key.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.AlternatingCurrentSpecification) {
      writer.name("firstConnectorId")
      IntAdapter.toJson(writer, customScalarAdapters, value.firstConnectorId)

      writer.name("firstConnectorName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.firstConnectorName)

      writer.name("secondConnectorId")
      IntAdapter.toJson(writer, customScalarAdapters, value.secondConnectorId)

      writer.name("secondConnectorName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.secondConnectorName)

      writer.name("wattage")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.wattage)

      writer.name("floor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.floor)

      writer.name("evSpace")
      IntAdapter.toJson(writer, customScalarAdapters, value.evSpace)

      writer.name("parkingSpaceNumber")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.parkingSpaceNumber)
    }
  }

  /**
   * This has the same four names as DirectCurrentDescription but decodes its rows with the
   * numbered four-field adapters, WeekDayDescription1, HolidayDescription1 and
   * FlatRateDescription1.
   */
  object AlternatingCurrentDescription : Adapter<QueryEvStationQuery.AlternatingCurrentDescription> {
    val RESPONSE_NAMES: List<String> = listOf("evChargingType", "weekDayDescription", "holidayDescription", "flatRateDescription")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.AlternatingCurrentDescription {
      var _evChargingType: String? = null
      // These locals are typed with the "1" row types. Changing an adapter in the branches below
      // without changing these types fails to compile.
      var _weekDayDescription: List<QueryEvStationQuery.WeekDayDescription1?>? = null
      var _holidayDescription: List<QueryEvStationQuery.HolidayDescription1?>? = null
      var _flatRateDescription: QueryEvStationQuery.FlatRateDescription1? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _evChargingType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Each weekday element goes through WeekDayDescription1, so any remark in the JSON is
          // not carried into the model.
          1 -> _weekDayDescription = WeekDayDescription1.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _holidayDescription = HolidayDescription1.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          3 -> _flatRateDescription = FlatRateDescription1.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.AlternatingCurrentDescription(
        evChargingType = _evChargingType,
        weekDayDescription = _weekDayDescription,
        holidayDescription = _holidayDescription,
        flatRateDescription = _flatRateDescription
      )
    }

    /**
     * Writing goes through the "1" row adapters, so the output has no remark keys.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.AlternatingCurrentDescription) {
      writer.name("evChargingType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.evChargingType)

      writer.name("weekDayDescription")
      WeekDayDescription1.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.weekDayDescription)

      writer.name("holidayDescription")
      HolidayDescription1.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.holidayDescription)

      writer.name("flatRateDescription")
      FlatRateDescription1.obj().nullable().toJson(writer, customScalarAdapters, value.flatRateDescription)
    }
  }

  /**
   * Handles the idle fee tariffs. It has three optional fields and, unlike the current-type
   * descriptions, no evChargingType. Its rows use the "2" row types.
   */
  object IdleFee : Adapter<QueryEvStationQuery.IdleFee> {
    val RESPONSE_NAMES: List<String> = listOf("weekDayDescription", "holidayDescription", "flatRateDescription")

    /**
     * For example, {"flatRateDescription":null} yields an IdleFee with all three fields null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.IdleFee {
      var _weekDayDescription: List<QueryEvStationQuery.WeekDayDescription2?>? = null
      var _holidayDescription: List<QueryEvStationQuery.HolidayDescription2?>? = null
      var _flatRateDescription: QueryEvStationQuery.FlatRateDescription2? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _weekDayDescription = WeekDayDescription2.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          1 -> _holidayDescription = HolidayDescription2.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _flatRateDescription = FlatRateDescription2.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.IdleFee(
        weekDayDescription = _weekDayDescription,
        holidayDescription = _holidayDescription,
        flatRateDescription = _flatRateDescription
      )
    }

    /**
     * Both lists and the flat-rate object are written even when null, through the same chains
     * fromJson reads with.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.IdleFee) {
      writer.name("weekDayDescription")
      WeekDayDescription2.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.weekDayDescription)

      writer.name("holidayDescription")
      HolidayDescription2.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.holidayDescription)

      writer.name("flatRateDescription")
      FlatRateDescription2.obj().nullable().toJson(writer, customScalarAdapters, value.flatRateDescription)
    }
  }

  /**
   * Handles one weekday row under IdleFee. It has four optional fields with the same layout as
   * WeekDayDescription1 but its own model type.
   */
  object WeekDayDescription2 : Adapter<QueryEvStationQuery.WeekDayDescription2> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.WeekDayDescription2 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.WeekDayDescription2(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * This writes the four keys in RESPONSE_NAMES order.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.WeekDayDescription2) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Handles the holiday rows under IdleFee, decoding the same four optional fields into
   * HolidayDescription2.
   */
  object HolidayDescription2 : Adapter<QueryEvStationQuery.HolidayDescription2> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.HolidayDescription2 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Nothing is required, so even a row with no matching keys builds with all nulls.
      return QueryEvStationQuery.HolidayDescription2(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.HolidayDescription2) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Handles the single flat-rate object under IdleFee. Its four fields are optional.
   */
  object FlatRateDescription2 : Adapter<QueryEvStationQuery.FlatRateDescription2> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.FlatRateDescription2 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.FlatRateDescription2(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * rate keeps whatever JSON kind it was read as, because the same NullableAnyAdapter both reads
     * and writes it.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.FlatRateDescription2) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Handles the parking fee tariffs. It has the same three names as IdleFee, but its rows are
   * decoded into the "3" row types.
   */
  object ParkingFee : Adapter<QueryEvStationQuery.ParkingFee> {
    val RESPONSE_NAMES: List<String> = listOf("weekDayDescription", "holidayDescription", "flatRateDescription")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.ParkingFee {
      var _weekDayDescription: List<QueryEvStationQuery.WeekDayDescription3?>? = null
      var _holidayDescription: List<QueryEvStationQuery.HolidayDescription3?>? = null
      var _flatRateDescription: QueryEvStationQuery.FlatRateDescription3? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _weekDayDescription = WeekDayDescription3.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          1 -> _holidayDescription = HolidayDescription3.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _flatRateDescription = FlatRateDescription3.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Each of the three fields passes through unchanged, so an absent list stays null rather
      // than becoming empty.
      return QueryEvStationQuery.ParkingFee(
        weekDayDescription = _weekDayDescription,
        holidayDescription = _holidayDescription,
        flatRateDescription = _flatRateDescription
      )
    }

    /**
     * This writes the same three keys as IdleFee.toJson, through the "3" row adapters.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.ParkingFee) {
      writer.name("weekDayDescription")
      WeekDayDescription3.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.weekDayDescription)

      writer.name("holidayDescription")
      HolidayDescription3.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.holidayDescription)

      writer.name("flatRateDescription")
      FlatRateDescription3.obj().nullable().toJson(writer, customScalarAdapters, value.flatRateDescription)
    }
  }

  /**
   * Handles one weekday row under ParkingFee, with four optional fields and no remark.
   */
  object WeekDayDescription3 : Adapter<QueryEvStationQuery.WeekDayDescription3> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.WeekDayDescription3 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, {"rate":5,"unit":"u"} yields timeArea null, rate holding whatever
      // NullableAnyAdapter returned for 5, unit "u" and per null.
      return QueryEvStationQuery.WeekDayDescription3(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.WeekDayDescription3) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Handles the holiday rows under ParkingFee. The fields and adapters are identical to
   * HolidayDescription2, and only the model type differs.
   */
  object HolidayDescription3 : Adapter<QueryEvStationQuery.HolidayDescription3> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.HolidayDescription3 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.HolidayDescription3(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * This writes the four keys in list order, each as JSON null when its value is null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.HolidayDescription3) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Handles the single flat-rate object under ParkingFee. No field is required.
   */
  object FlatRateDescription3 : Adapter<QueryEvStationQuery.FlatRateDescription3> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryEvStationQuery.FlatRateDescription3 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryEvStationQuery.FlatRateDescription3(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * This is the last leaf writer. Like the other row adapters, it writes only name and value
     * pairs, and the obj() wrapper in ParkingFee supplies the enclosing braces.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryEvStationQuery.FlatRateDescription3) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)

      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)

      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)

      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }
}

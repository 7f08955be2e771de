/*
 * Converts the sales-ranking query's JSON response to and from its Kotlin model, with one nested
 * adapter per level: Data holds a SalesRankingList, which holds a nullable list of Edge and a
 * PageInfo, and each Edge holds one Node. Each fromJson reads the current object's keys in a loop,
 * keeps each matched value in a local, and builds the model once the keys run out. Required fields
 * that never arrived are rejected through missingField. Each toJson writes the same keys in
 * RESPONSE_NAMES order and hands nested objects to the child adapter wrapped by obj().
 */
package com.torvovo.etaggo.carmodel.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.carmodel.QuerysalesRankingListQuery

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER",
  "LocalVariableName",
  "RedundantVisibilityModifier",
  "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
object QuerysalesRankingListQuery_ResponseAdapter {
  object Data : Adapter<QuerysalesRankingListQuery.Data> {
    /**
     * A name's position in this list is the index that selectName returns, so the order must match
     * the when branches in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("salesRankingList")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerysalesRankingListQuery.Data {
      // Stays null if the key is absent or holds JSON null, and both cases are accepted because
      // salesRankingList is read as nullable.
      var _salesRankingList: QuerysalesRankingListQuery.SalesRankingList? = null
      while(true) {
        // selectName gives the index of the next key found in RESPONSE_NAMES; any other result,
        // such as the end of the object, breaks the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() makes the child adapter open and close the nested JSON object around its own key
          // loop, and nullable() passes a JSON null through as a Kotlin null.
          0 -> _salesRankingList = SalesRankingList.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QuerysalesRankingListQuery.Data(
        salesRankingList = _salesRankingList
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerysalesRankingListQuery.Data,
    ) {
      writer.name("salesRankingList")
      // Because of nullable(), a null salesRankingList is written as JSON null rather than
      // omitted.
      SalesRankingList.obj().nullable().toJson(writer, customScalarAdapters, value.salesRankingList)
    }
  }

  object SalesRankingList : Adapter<QuerysalesRankingListQuery.SalesRankingList> {
    val RESPONSE_NAMES: List<String> = listOf("edges", "pageInfo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerysalesRankingListQuery.SalesRankingList {
      var _edges: List<QuerysalesRankingListQuery.Edge>? = null
      var _pageInfo: QuerysalesRankingListQuery.PageInfo? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // edges may be JSON null or an array, and each array element is parsed as an object by
          // Edge.
          0 -> _edges = Edge.obj().list().nullable().fromJson(reader, customScalarAdapters)
          // Unlike edges, this call has no nullable() wrapper, so pageInfo is treated as required.
          1 -> _pageInfo = PageInfo.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing pageInfo key leaves _pageInfo null, so missingField throws and names the field,
      // while a missing edges key just yields null.
      return QuerysalesRankingListQuery.SalesRankingList(
        edges = _edges,
        pageInfo = _pageInfo ?: missingField(reader, "pageInfo")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerysalesRankingListQuery.SalesRankingList,
    ) {
      // Both keys are always written in RESPONSE_NAMES order, including edges when it is null.
      writer.name("edges")
      Edge.obj().list().nullable().toJson(writer, customScalarAdapters, value.edges)
      writer.name("pageInfo")
      PageInfo.obj().toJson(writer, customScalarAdapters, value.pageInfo)
    }
  }

  object Edge : Adapter<QuerysalesRankingListQuery.Edge> {
    val RESPONSE_NAMES: List<String> = listOf("node")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerysalesRankingListQuery.Edge {
      var _node: QuerysalesRankingListQuery.Node? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _node = Node.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // node is required, so an edge object without a node key makes missingField abort the parse.
      return QuerysalesRankingListQuery.Edge(
        node = _node ?: missingField(reader, "node")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerysalesRankingListQuery.Edge,
    ) {
      writer.name("node")
      Node.obj().toJson(writer, customScalarAdapters, value.node)
    }
  }

  object PageInfo : Adapter<QuerysalesRankingListQuery.PageInfo> {
    val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "hasPreviousPage",
        "startCursor", "endCursor")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerysalesRankingListQuery.PageInfo {
      // The Boolean locals are nullable only so that "not seen yet" can be told apart from false,
      // and both flags must be present when the model is built.
      var _hasNextPage: Boolean? = null
      var _hasPreviousPage: Boolean? = null
      var _startCursor: String? = null
      var _endCursor: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _hasPreviousPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Cursors use NullableStringAdapter, so a JSON null is a valid value, and an absent
          // cursor key also ends up as null without any error.
          2 -> _startCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, {"hasNextPage":true,"hasPreviousPage":false,"endCursor":"x"} yields
      // startCursor = null and endCursor = "x", but dropping hasPreviousPage would make
      // missingField throw.
      return QuerysalesRankingListQuery.PageInfo(
        hasNextPage = _hasNextPage ?: missingField(reader, "hasNextPage"),
        hasPreviousPage = _hasPreviousPage ?: missingField(reader, "hasPreviousPage"),
        startCursor = _startCursor,
        endCursor = _endCursor
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerysalesRankingListQuery.PageInfo,
    ) {
      // All four keys are written every time, and null cursors appear as JSON null.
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

  object Node : Adapter<QuerysalesRankingListQuery.Node> {
    /**
     * There are fifteen names, and index k maps to branch k in fromJson, so inserting a name means
     * renumbering every branch after it.
     */
    val RESPONSE_NAMES: List<String> = listOf("brandName", "carCategories", "carEquipments",
        "imageUrl", "kebabBrand", "maxPrice", "minPrice", "modelName", "numberOfDoors",
        "numberOfSeats", "powerTypes", "transmissionSystems", "transmissionCategories", "uid",
        "salesVolume")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerysalesRankingListQuery.Node {
      // Every local starts null, and all fifteen fields are required, so any key left unseen makes
      // the constructor call below fail through missingField.
      var _brandName: String? = null
      var _carCategories: List<String>? = null
      var _carEquipments: List<String>? = null
      var _imageUrl: String? = null
      var _kebabBrand: String? = null
      // maxPrice, minPrice and uid are read with AnyAdapter, so each keeps the JSON value in its
      // untyped form without converting it to a number or string.
      var _maxPrice: Any? = null
      var _minPrice: Any? = null
      var _modelName: String? = null
      // Door and seat counts are lists of strings, not numbers.
      var _numberOfDoors: List<String>? = null
      var _numberOfSeats: List<String>? = null
      var _powerTypes: List<String>? = null
      var _transmissionSystems: List<String>? = null
      var _transmissionCategories: List<String>? = null
      var _uid: Any? = null
      var _salesVolume: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _brandName = StringAdapter.fromJson(reader, customScalarAdapters)
          // list() has no nullable() wrapper here, so a JSON array is expected, and each element
          // goes through the non-null StringAdapter.
          1 -> _carCategories = StringAdapter.list().fromJson(reader, customScalarAdapters)
          2 -> _carEquipments = StringAdapter.list().fromJson(reader, customScalarAdapters)
          3 -> _imageUrl = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _kebabBrand = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _maxPrice = AnyAdapter.fromJson(reader, customScalarAdapters)
          6 -> _minPrice = AnyAdapter.fromJson(reader, customScalarAdapters)
          7 -> _modelName = StringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _numberOfDoors = StringAdapter.list().fromJson(reader, customScalarAdapters)
          9 -> _numberOfSeats = StringAdapter.list().fromJson(reader, customScalarAdapters)
          10 -> _powerTypes = StringAdapter.list().fromJson(reader, customScalarAdapters)
          11 -> _transmissionSystems = StringAdapter.list().fromJson(reader,
              customScalarAdapters)
          12 -> _transmissionCategories = StringAdapter.list().fromJson(reader,
              customScalarAdapters)
          13 -> _uid = AnyAdapter.fromJson(reader, customScalarAdapters)
          // salesVolume is the only integer field, and IntAdapter reads it from a JSON number.
          14 -> _salesVolume = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Arguments are evaluated in order, so a node lacking only "uid" parses every earlier field
      // and then fails at the uid argument.
      return QuerysalesRankingListQuery.Node(
        brandName = _brandName ?: missingField(reader, "brandName"),
        carCategories = _carCategories ?: missingField(reader, "carCategories"),
        carEquipments = _carEquipments ?: missingField(reader, "carEquipments"),
        imageUrl = _imageUrl ?: missingField(reader, "imageUrl"),
        kebabBrand = _kebabBrand ?: missingField(reader, "kebabBrand"),
        maxPrice = _maxPrice ?: missingField(reader, "maxPrice"),
        minPrice = _minPrice ?: missingField(reader, "minPrice"),
        modelName = _modelName ?: missingField(reader, "modelName"),
        numberOfDoors = _numberOfDoors ?: missingField(reader, "numberOfDoors"),
        numberOfSeats = _numberOfSeats ?: missingField(reader, "numberOfSeats"),
        powerTypes = _powerTypes ?: missingField(reader, "powerTypes"),
        transmissionSystems = _transmissionSystems ?: missingField(reader, "transmissionSystems"),
        transmissionCategories = _transmissionCategories ?: missingField(reader, "transmissionCategories"),
        uid = _uid ?: missingField(reader, "uid"),
        salesVolume = _salesVolume ?: missingField(reader, "salesVolume")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerysalesRankingListQuery.Node,
    ) {
      // Writes all fifteen keys in RESPONSE_NAMES order, so a Node read by fromJson and written
      // back has the same key set.
      writer.name("brandName")
      StringAdapter.toJson(writer, customScalarAdapters, value.brandName)
      writer.name("carCategories")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.carCategories)
      writer.name("carEquipments")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.carEquipments)
      writer.name("imageUrl")
      StringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("kebabBrand")
      StringAdapter.toJson(writer, customScalarAdapters, value.kebabBrand)
      writer.name("maxPrice")
      // AnyAdapter writes back whatever untyped shape was stored, for example a map stays a JSON
      // object.
      AnyAdapter.toJson(writer, customScalarAdapters, value.maxPrice)
      writer.name("minPrice")
      AnyAdapter.toJson(writer, customScalarAdapters, value.minPrice)
      writer.name("modelName")
      StringAdapter.toJson(writer, customScalarAdapters, value.modelName)
      writer.name("numberOfDoors")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.numberOfDoors)
      writer.name("numberOfSeats")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.numberOfSeats)
      writer.name("powerTypes")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.powerTypes)
      writer.name("transmissionSystems")
      StringAdapter.list().toJson(writer, customScalarAdapters, value.transmissionSystems)
      writer.name("transmissionCategories")
      StringAdapter.list().toJson(writer, customScalarAdapters,
          value.transmissionCategories)
      writer.name("uid")
      AnyAdapter.toJson(writer, customScalarAdapters, value.uid)
      writer.name("salesVolume")
      IntAdapter.toJson(writer, customScalarAdapters, value.salesVolume)
    }
  }
}

/*
 * Converts the popularityRankingList query response between JSON and the query's Kotlin data
 * classes, with one adapter object for each nested level. Reading starts at Data, goes into
 * PopularityRankingList, then into each Edge in the edges array and its Node, and separately into
 * the PageInfo beside the edges. Each level wraps the next in obj(), which reads or writes the
 * nested object's braces around the inner adapter's fields. Every fromJson collects fields into
 * local variables in whatever order the JSON gives them, then builds the data class, calling
 * missingField for any required field that never appeared. Every toJson writes the same fields
 * back in a fixed order, and the adapters keep no state between calls.
 */
package com.torvovo.etaggo.carmodel.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery

// Reads and writes the JSON response data of QuerypopularityRankingListQuery.
public object QuerypopularityRankingListQuery_ResponseAdapter {
  /**
   * @see [com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery.Data]
   */
  public object Data : Adapter<QuerypopularityRankingListQuery.Data> {
    /**
     * The position of each name here is the branch number used in fromJson, so reordering or
     * inserting a name must be matched in the when branches.
     */
    public val RESPONSE_NAMES: List<String> = listOf("popularityRankingList")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerypopularityRankingListQuery.Data {
      // Stays null if the key never appears, which is accepted because this field is passed
      // through without missingField.
      var _popularityRankingList: QuerypopularityRankingListQuery.PopularityRankingList? = null

      // Keys may arrive in any order; selectName yields the index of the matching name, and any
      // other result ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() reads the braces of the nested object, and nullable() turns a JSON null into a
          // Kotlin null instead of reading an object.
          0 -> _popularityRankingList =
              PopularityRankingList.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return QuerypopularityRankingListQuery.Data(
        popularityRankingList = _popularityRankingList
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerypopularityRankingListQuery.Data,
    ) {
      // Writes only the key and its value; the braces around this object come from the obj()
      // wrapper used by the caller.
      writer.name("popularityRankingList")
      PopularityRankingList.obj().nullable().toJson(writer, customScalarAdapters,
          value.popularityRankingList)
    }
  }

  /**
   * @see [com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery.PopularityRankingList]
   */
  public object PopularityRankingList : Adapter<QuerypopularityRankingListQuery.PopularityRankingList> {
    public val RESPONSE_NAMES: List<String> = listOf("edges", "pageInfo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerypopularityRankingListQuery.PopularityRankingList {
      // edges may remain null, while pageInfo must be filled before the object is built.
      var _edges: List<QuerypopularityRankingListQuery.Edge>? = null
      var _pageInfo: QuerypopularityRankingListQuery.PageInfo? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The array as a whole may be JSON null, but each element goes through obj() without
          // nullable(), so every element must be an object.
          0 -> _edges = Edge.obj().list().nullable().fromJson(reader, customScalarAdapters)
          // No nullable() here, so pageInfo has to be a JSON object.
          1 -> _pageInfo = PageInfo.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // If pageInfo never appeared, missingField throws with that field name; for example, a
      // payload holding only edges fails here rather than producing a partial result.
      return QuerypopularityRankingListQuery.PopularityRankingList(
        edges = _edges,
        pageInfo = _pageInfo ?: missingField(reader, "pageInfo")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerypopularityRankingListQuery.PopularityRankingList,
    ) {
      writer.name("edges")
      // A null edges list is written as JSON null through the nullable() wrapper.
      Edge.obj().list().nullable().toJson(writer, customScalarAdapters, value.edges)

      writer.name("pageInfo")
      PageInfo.obj().toJson(writer, customScalarAdapters, value.pageInfo)
    }
  }

  /**
   * @see [com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery.Edge]
   */
  public object Edge : Adapter<QuerypopularityRankingListQuery.Edge> {
    public val RESPONSE_NAMES: List<String> = listOf("node")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerypopularityRankingListQuery.Edge {
      // Each edge has only one field, and it is required.
      var _node: QuerypopularityRankingListQuery.Node? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _node = Node.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // An edge object without a node key makes missingField throw.
      return QuerypopularityRankingListQuery.Edge(
        node = _node ?: missingField(reader, "node")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerypopularityRankingListQuery.Edge,
    ) {
      writer.name("node")
      Node.obj().toJson(writer, customScalarAdapters, value.node)
    }
  }

  /**
   * @see [com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery.Node]
   */
  public object Node : Adapter<QuerypopularityRankingListQuery.Node> {
    /**
     * Fourteen names, matching the fourteen when branches: index 0 is brandName and index 13 is
     * uid.
     */
    public val RESPONSE_NAMES: List<String> = listOf("brandName", "carCategories", "carEquipments",
        "imageUrl", "kebabBrand", "maxPrice", "minPrice", "modelName", "numberOfDoors",
        "numberOfSeats", "powerTypes", "transmissionSystems", "transmissionCategories", "uid")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerypopularityRankingListQuery.Node {
      var _brandName: String? = null
      var _carCategories: List<String>? = null
      var _carEquipments: List<String>? = null
      var _imageUrl: String? = null
      var _kebabBrand: String? = null
      // maxPrice, minPrice and uid are typed Any, so their JSON values are kept in whatever shape
      // AnyAdapter produces rather than as one fixed type.
      var _maxPrice: Any? = null
      var _minPrice: Any? = null
      var _modelName: String? = null
      var _numberOfDoors: List<String>? = null
      var _numberOfSeats: List<String>? = null
      var _powerTypes: List<String>? = null
      var _transmissionSystems: List<String>? = null
      var _transmissionCategories: List<String>? = null
      var _uid: Any? = null

      while (true) {
        // For example, the key modelName yields index 7 and is read as a single string, while
        // numberOfDoors yields 8 and is read as an array of strings.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _brandName = StringAdapter.fromJson(reader, customScalarAdapters)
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
          11 -> _transmissionSystems = StringAdapter.list().fromJson(reader, customScalarAdapters)
          12 -> _transmissionCategories = StringAdapter.list().fromJson(reader, customScalarAdapters)
          13 -> _uid = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // All fourteen fields are required: the first one still null makes missingField throw with
      // its name, so a node lacking only uid is rejected.
      return QuerypopularityRankingListQuery.Node(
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
        uid = _uid ?: missingField(reader, "uid")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerypopularityRankingListQuery.Node,
    ) {
      // Fields are written in RESPONSE_NAMES order, although fromJson does not depend on any
      // order.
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
      // AnyAdapter writes back whatever value fromJson stored, so a price keeps the shape it was
      // read with.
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
      StringAdapter.list().toJson(writer, customScalarAdapters, value.transmissionCategories)

      writer.name("uid")
      AnyAdapter.toJson(writer, customScalarAdapters, value.uid)
    }
  }

  /**
   * @see [com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery.PageInfo]
   */
  public object PageInfo : Adapter<QuerypopularityRankingListQuery.PageInfo> {
    /**
     * Four names, matching the branch indexes 0 to 3 in fromJson.
     */
    public val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "hasPreviousPage", "startCursor",
        "endCursor")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QuerypopularityRankingListQuery.PageInfo {
      var _hasNextPage: Boolean? = null
      var _hasPreviousPage: Boolean? = null
      // The cursors are nullable and are never checked with missingField.
      var _startCursor: String? = null
      var _endCursor: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _hasPreviousPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // NullableStringAdapter accepts a JSON null cursor as well as a string.
          2 -> _startCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Only the two Boolean flags are required; a cursor that was absent or null ends up as null.
      return QuerypopularityRankingListQuery.PageInfo(
        hasNextPage = _hasNextPage ?: missingField(reader, "hasNextPage"),
        hasPreviousPage = _hasPreviousPage ?: missingField(reader, "hasPreviousPage"),
        startCursor = _startCursor,
        endCursor = _endCursor
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QuerypopularityRankingListQuery.PageInfo,
    ) {
      writer.name("hasNextPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)

      writer.name("hasPreviousPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)

      writer.name("startCursor")
      // A null cursor is written as an explicit JSON null rather than being left out.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startCursor)

      writer.name("endCursor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.endCursor)
    }
  }
}

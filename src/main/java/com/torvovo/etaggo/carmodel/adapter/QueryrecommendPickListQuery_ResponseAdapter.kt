/*
 * Converts the JSON response of the recommend-pick-list query to and from the query's Kotlin model
 * classes. The adapters nest in one chain: Data holds a RecommendPickList, which holds a list of
 * Edge objects and a PageInfo, and each Edge holds a cursor and a Node that describes one car
 * model. Parent adapters reach child adapters through obj(), which opens and closes the JSON
 * object, so each fromJson and toJson here runs inside an object that is already open. Reading
 * collects fields in any order, fails if a required field is missing, then builds the model.
 * Writing emits every field by name in a fixed order.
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
import com.torvovo.etaggo.carmodel.QueryrecommendPickListQuery

/**
 * The nested adapters hold no mutable state, only their fixed name lists, so each singleton can be
 * reused for every parse.
 */
public object QueryrecommendPickListQuery_ResponseAdapter {
  public object Data : Adapter<QueryrecommendPickListQuery.Data> {
    /**
     * The index of each name is the number its when branch matches, so reordering this list means
     * renumbering the branches in fromJson.
     */
    public val RESPONSE_NAMES: List<String> = listOf("recommendPickList")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryrecommendPickListQuery.Data {
      var recommendPickList: QueryrecommendPickListQuery.RecommendPickList? = null

      // selectName returns the position in RESPONSE_NAMES of the next known field name, and the
      // reader skips names that are not in the list; any other result, such as -1 when the object
      // has no more fields, reaches else and ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() turns a JSON null into null, and an absent field also leaves null; neither
          // case is treated as an error for this field.
          0 -> recommendPickList =
              RecommendPickList.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // There is no missingField check here, so a Data with a null recommendPickList is a valid
      // result.
      return QueryrecommendPickListQuery.Data(
        recommendPickList = recommendPickList
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryrecommendPickListQuery.Data,
    ) {
      // The name is written even when the value is null, because nullable() then writes a JSON
      // null.
      writer.name("recommendPickList")
      RecommendPickList.obj().nullable().toJson(writer, customScalarAdapters,
          value.recommendPickList)
    }
  }

  public object RecommendPickList : Adapter<QueryrecommendPickListQuery.RecommendPickList> {
    public val RESPONSE_NAMES: List<String> = listOf("edges", "pageInfo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryrecommendPickListQuery.RecommendPickList {
      var edges: List<QueryrecommendPickListQuery.Edge>? = null
      var pageInfo: QueryrecommendPickListQuery.PageInfo? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Only the list itself is nullable; its elements go through Edge.obj() without
          // nullable(), so each element must be a JSON object.
          0 -> edges =
              Edge.obj().list().nullable().fromJson(reader, customScalarAdapters)
          // pageInfo has no nullable() wrapper, so a JSON null here fails inside the reader before
          // the check below is reached.
          1 -> pageInfo = PageInfo.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // missingField throws, so reaching the return means pageInfo was read, while edges may still
      // be null.
      if (pageInfo == null) {
        missingField(reader, "pageInfo")
      }

      return QueryrecommendPickListQuery.RecommendPickList(
        edges = edges,
        pageInfo = pageInfo
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryrecommendPickListQuery.RecommendPickList,
    ) {
      // The fields are written in the same order as RESPONSE_NAMES, and the object braces come
      // from the caller's obj() wrapper.
      writer.name("edges")
      Edge.obj().list().nullable().toJson(writer, customScalarAdapters, value.edges)

      writer.name("pageInfo")
      PageInfo.obj().toJson(writer, customScalarAdapters, value.pageInfo)
    }
  }

  public object Edge : Adapter<QueryrecommendPickListQuery.Edge> {
    public val RESPONSE_NAMES: List<String> = listOf("cursor", "node")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryrecommendPickListQuery.Edge {
      var cursor: String? = null
      var node: QueryrecommendPickListQuery.Node? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter expects a string value, so a null cursor is rejected here rather than
          // stored.
          0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> node = Node.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are required, and the checks run in order, so when both are missing the error
      // names cursor.
      if (cursor == null) {
        missingField(reader, "cursor")
      }
      if (node == null) {
        missingField(reader, "node")
      }

      return QueryrecommendPickListQuery.Edge(
        cursor = cursor,
        node = node
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryrecommendPickListQuery.Edge,
    ) {
      writer.name("cursor")
      StringAdapter.toJson(writer, customScalarAdapters, value.cursor)

      writer.name("node")
      Node.obj().toJson(writer, customScalarAdapters, value.node)
    }
  }

  public object Node : Adapter<QueryrecommendPickListQuery.Node> {
    /**
     * The branch numbers in fromJson follow this order; for example, "uid" is at index 13 and
     * "officialWebsiteUrl" at index 15.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
        "brandName",
        "carCategories",
        "carEquipments",
        "imageUrl",
        "kebabBrand",
        "maxPrice",
        "minPrice",
        "modelName",
        "numberOfDoors",
        "numberOfSeats",
        "powerTypes",
        "transmissionSystems",
        "transmissionCategories",
        "uid",
        "isRewardCoins",
        "officialWebsiteUrl"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryrecommendPickListQuery.Node {
      var brandName: String? = null
      var carCategories: List<String>? = null
      var carEquipments: List<String>? = null
      var imageUrl: String? = null
      var kebabBrand: String? = null
      // The prices and uid are read through AnyAdapter, which keeps whatever JSON value arrives
      // without converting it, so callers must check its runtime type.
      var maxPrice: Any? = null
      var minPrice: Any? = null
      var modelName: String? = null
      var numberOfDoors: List<String>? = null
      var numberOfSeats: List<String>? = null
      var powerTypes: List<String>? = null
      var transmissionSystems: List<String>? = null
      var transmissionCategories: List<String>? = null
      var uid: Any? = null
      var isRewardCoins: Boolean? = null
      var officialWebsiteUrl: String? = null

      // Fields can arrive in any order. For example, a "modelName" field makes selectName return
      // 7, and branch 7 reads it as a string.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> brandName = StringAdapter.fromJson(reader, customScalarAdapters)
          // Both the list and each of its elements must be non-null. An empty JSON array gives an
          // empty list, which passes the null check below.
          1 -> carCategories =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          2 -> carEquipments =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          3 -> imageUrl = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> kebabBrand = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> maxPrice = AnyAdapter.fromJson(reader, customScalarAdapters)
          6 -> minPrice = AnyAdapter.fromJson(reader, customScalarAdapters)
          7 -> modelName = StringAdapter.fromJson(reader, customScalarAdapters)
          8 -> numberOfDoors =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          9 -> numberOfSeats =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          10 -> powerTypes =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          11 -> transmissionSystems =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          12 -> transmissionCategories =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          13 -> uid = AnyAdapter.fromJson(reader, customScalarAdapters)
          14 -> isRewardCoins = BooleanAdapter.fromJson(reader, customScalarAdapters)
          15 -> officialWebsiteUrl = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All sixteen fields are required and are checked in list order, so the error names the
      // first missing field in that order. An empty list or a false isRewardCoins counts as
      // present.
      if (brandName == null) {
        missingField(reader, "brandName")
      }
      if (carCategories == null) {
        missingField(reader, "carCategories")
      }
      if (carEquipments == null) {
        missingField(reader, "carEquipments")
      }
      if (imageUrl == null) {
        missingField(reader, "imageUrl")
      }
      if (kebabBrand == null) {
        missingField(reader, "kebabBrand")
      }
      if (maxPrice == null) {
        missingField(reader, "maxPrice")
      }
      if (minPrice == null) {
        missingField(reader, "minPrice")
      }
      if (modelName == null) {
        missingField(reader, "modelName")
      }
      if (numberOfDoors == null) {
        missingField(reader, "numberOfDoors")
      }
      if (numberOfSeats == null) {
        missingField(reader, "numberOfSeats")
      }
      if (powerTypes == null) {
        missingField(reader, "powerTypes")
      }
      if (transmissionSystems == null) {
        missingField(reader, "transmissionSystems")
      }
      if (transmissionCategories == null) {
        missingField(reader, "transmissionCategories")
      }
      if (uid == null) {
        missingField(reader, "uid")
      }
      if (isRewardCoins == null) {
        missingField(reader, "isRewardCoins")
      }
      if (officialWebsiteUrl == null) {
        missingField(reader, "officialWebsiteUrl")
      }

      return QueryrecommendPickListQuery.Node(
        brandName = brandName,
        carCategories = carCategories,
        carEquipments = carEquipments,
        imageUrl = imageUrl,
        kebabBrand = kebabBrand,
        maxPrice = maxPrice,
        minPrice = minPrice,
        modelName = modelName,
        numberOfDoors = numberOfDoors,
        numberOfSeats = numberOfSeats,
        powerTypes = powerTypes,
        transmissionSystems = transmissionSystems,
        transmissionCategories = transmissionCategories,
        uid = uid,
        isRewardCoins = isRewardCoins,
        officialWebsiteUrl = officialWebsiteUrl
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryrecommendPickListQuery.Node,
    ) {
      // All sixteen fields are written in RESPONSE_NAMES order, so the output matches the order
      // that fromJson's branches are numbered by.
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
      // AnyAdapter writes the value back as whatever JSON type it holds, such as a number or a
      // string.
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

      writer.name("isRewardCoins")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isRewardCoins)

      writer.name("officialWebsiteUrl")
      StringAdapter.toJson(writer, customScalarAdapters, value.officialWebsiteUrl)
    }
  }

  public object PageInfo : Adapter<QueryrecommendPickListQuery.PageInfo> {
    public val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "hasPreviousPage", "startCursor",
        "endCursor")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryrecommendPickListQuery.PageInfo {
      var hasNextPage: Boolean? = null
      var hasPreviousPage: Boolean? = null
      var startCursor: String? = null
      var endCursor: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> hasPreviousPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // NullableStringAdapter accepts a JSON null, so a null or absent cursor is simply left
          // null, and no check follows.
          2 -> startCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only the two booleans are required; the page has no start or end cursor when those are
      // null.
      if (hasNextPage == null) {
        missingField(reader, "hasNextPage")
      }
      if (hasPreviousPage == null) {
        missingField(reader, "hasPreviousPage")
      }

      return QueryrecommendPickListQuery.PageInfo(
        hasNextPage = hasNextPage,
        hasPreviousPage = hasPreviousPage,
        startCursor = startCursor,
        endCursor = endCursor
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryrecommendPickListQuery.PageInfo,
    ) {
      writer.name("hasNextPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)

      writer.name("hasPreviousPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)

      writer.name("startCursor")
      // A null cursor is written as a JSON null, not left out.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startCursor)

      writer.name("endCursor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.endCursor)
    }
  }
}

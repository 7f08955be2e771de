/*
 * Converts the JSON response of QueryresaleValueListQuery to its Kotlin model objects and back,
 * using one Adapter object per level of nesting. Reading goes from Data to ResaleValueList, then
 * to a list of Edge that each hold one Node, plus a single PageInfo. Each level passes its nested
 * objects to the next adapter wrapped with obj(), which opens and closes the JSON object around
 * that call. Each fromJson fills local variables from keys matched against its RESPONSE_NAMES,
 * then builds the model, failing through missingField when a required key never arrived. Each
 * toJson writes the same keys in a fixed order, with the same nullable and list wrappers used for
 * reading.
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
import com.torvovo.etaggo.carmodel.QueryresaleValueListQuery

@Suppress(
  "UNCHECKED_CAST",
  "RedundantExplicitType",
  "LocalVariableName",
  "RedundantVisibilityModifier",
  "CanBeVal",
  "RemoveExplicitTypeArguments",
  "FunctionName",
  "MemberVisibilityCanBePrivate",
  "UNUSED_ANONYMOUS_PARAMETER",
  "PropertyName",
  "KDocUnresolvedReference"
)
public object QueryresaleValueListQuery_ResponseAdapter {
  public object Data : Adapter<QueryresaleValueListQuery.Data> {
    /**
     * The position of each name is the index selectName returns, and the when branches below
     * switch on it, so this list and those branches must stay aligned.
     */
    public val RESPONSE_NAMES: List<String> = listOf("resaleValueList")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryresaleValueListQuery.Data {
      // Stays null if the key is absent or its value is JSON null. Data accepts that, so no
      // missingField check follows, unlike the deeper levels.
      var resaleValueList: QueryresaleValueListQuery.ResaleValueList? = null

      // selectName yields the index of the next matching key. Any other result, such as the end of
      // the object, falls to else and stops the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 ->
            resaleValueList =
                ResaleValueList.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryresaleValueListQuery.Data(
        resaleValueList = resaleValueList
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryresaleValueListQuery.Data,
    ) {
      writer.name("resaleValueList")
      // Writes JSON null when value.resaleValueList is null, matching the nullable() wrapper used
      // when reading.
      ResaleValueList.obj().nullable().toJson(writer, customScalarAdapters, value.resaleValueList)
    }
  }

  public object ResaleValueList : Adapter<QueryresaleValueListQuery.ResaleValueList> {
    public val RESPONSE_NAMES: List<String> = listOf("edges", "pageInfo")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryresaleValueListQuery.ResaleValueList {
      // The edges list may be null as a whole because nullable() wraps it. Each element that is
      // present must be an object carrying a node.
      var edges: List<QueryresaleValueListQuery.Edge>? = null
      var pageInfo: QueryresaleValueListQuery.PageInfo? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> edges =
              Edge.obj().list().nullable().fromJson(reader, customScalarAdapters)
          // There is no nullable() here, so pageInfo must be a JSON object. If the key never
          // appears, the variable stays null and the check below fails.
          1 -> pageInfo = PageInfo.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: {"edges": null, "pageInfo": {...}} gives edges = null with a parsed PageInfo.
      // Leaving pageInfo out fails through missingField, which names that key.
      return QueryresaleValueListQuery.ResaleValueList(
        edges = edges,
        pageInfo = pageInfo ?: missingField(reader, "pageInfo")
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryresaleValueListQuery.ResaleValueList,
    ) {
      writer.name("edges")
      // Uses the same wrapping as fromJson: a null edges list is written as JSON null, and
      // otherwise as an array of edge objects.
      Edge.obj().list().nullable().toJson(writer, customScalarAdapters, value.edges)
      writer.name("pageInfo")
      PageInfo.obj().toJson(writer, customScalarAdapters, value.pageInfo)
    }
  }

  public object Edge : Adapter<QueryresaleValueListQuery.Edge> {
    public val RESPONSE_NAMES: List<String> = listOf("node")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryresaleValueListQuery.Edge {
      // The node is required, so an edge without a node key makes the whole response fail at the
      // return below.
      var node: QueryresaleValueListQuery.Node? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> node = Node.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryresaleValueListQuery.Edge(
        node = node ?: missingField(reader, "node")
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryresaleValueListQuery.Edge,
    ) {
      writer.name("node")
      // Node.obj() is called without a nullable wrapper because its toJson takes a non-null Node.
      Node.obj().toJson(writer, customScalarAdapters, value.node)
    }
  }

  public object Node : Adapter<QueryresaleValueListQuery.Node> {
    /**
     * There are fifteen keys, and their positions 0 to 14 are the branch numbers in fromJson.
     * Inserting a name means renumbering every branch after it.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "brandName", "carCategories", "carEquipments", "imageUrl", "kebabBrand",
            "maxPrice", "minPrice", "modelName", "numberOfDoors", "numberOfSeats",
            "powerTypes", "transmissionSystems", "transmissionCategories", "uid", "depreciationRate"
    )

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryresaleValueListQuery.Node {
      var brandName: String? = null
      var carCategories: List<String>? = null
      var carEquipments: List<String>? = null
      var imageUrl: String? = null
      var kebabBrand: String? = null
      // maxPrice, minPrice, uid and depreciationRate are read with AnyAdapter, so each holds
      // whatever AnyAdapter produces for that JSON value rather than a fixed Kotlin type.
      var maxPrice: Any? = null
      var minPrice: Any? = null
      var modelName: String? = null
      var numberOfDoors: List<String>? = null
      var numberOfSeats: List<String>? = null
      var powerTypes: List<String>? = null
      var transmissionSystems: List<String>? = null
      var transmissionCategories: List<String>? = null
      var uid: Any? = null
      var depreciationRate: Any? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> brandName = StringAdapter.fromJson(reader, customScalarAdapters)
          // The list fields use StringAdapter.list() without nullable(), so each value must be a
          // JSON array of strings.
          1 -> carCategories = StringAdapter.list().fromJson(reader, customScalarAdapters)
          2 -> carEquipments = StringAdapter.list().fromJson(reader, customScalarAdapters)
          3 -> imageUrl = StringAdapter.fromJson(reader, customScalarAdapters)
          4 -> kebabBrand = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> maxPrice = AnyAdapter.fromJson(reader, customScalarAdapters)
          6 -> minPrice = AnyAdapter.fromJson(reader, customScalarAdapters)
          7 -> modelName = StringAdapter.fromJson(reader, customScalarAdapters)
          8 -> numberOfDoors =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          9 -> numberOfSeats =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          10 -> powerTypes = StringAdapter.list().fromJson(reader, customScalarAdapters)
          11 -> transmissionSystems =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          12 -> transmissionCategories =
              StringAdapter.list().fromJson(reader, customScalarAdapters)
          13 -> uid = AnyAdapter.fromJson(reader, customScalarAdapters)
          14 -> depreciationRate = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All fifteen fields are required. Arguments are evaluated in the order written, so the
      // first field still null in this order is the one missingField reports. Example: a node
      // lacking only imageUrl fails there, after brandName, carCategories and carEquipments have
      // already been read.
      return QueryresaleValueListQuery.Node(
        brandName = brandName ?: missingField(reader, "brandName"),
        carCategories = carCategories ?: missingField(reader, "carCategories"),
        carEquipments = carEquipments ?: missingField(reader, "carEquipments"),
        imageUrl = imageUrl ?: missingField(reader, "imageUrl"),
        kebabBrand = kebabBrand ?: missingField(reader, "kebabBrand"),
        maxPrice = maxPrice ?: missingField(reader, "maxPrice"),
        minPrice = minPrice ?: missingField(reader, "minPrice"),
        modelName = modelName ?: missingField(reader, "modelName"),
        numberOfDoors = numberOfDoors ?: missingField(reader, "numberOfDoors"),
        numberOfSeats = numberOfSeats ?: missingField(reader, "numberOfSeats"),
        powerTypes = powerTypes ?: missingField(reader, "powerTypes"),
        transmissionSystems = transmissionSystems ?: missingField(reader, "transmissionSystems"),
        transmissionCategories = transmissionCategories ?: missingField(reader, "transmissionCategories"),
        uid = uid ?: missingField(reader, "uid"),
        depreciationRate = depreciationRate ?: missingField(reader, "depreciationRate")
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryresaleValueListQuery.Node,
    ) {
      // Keys are written in the same order as RESPONSE_NAMES. The enclosing object braces come
      // from the obj() wrapper that Edge uses.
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
      writer.name("depreciationRate")
      AnyAdapter.toJson(writer, customScalarAdapters, value.depreciationRate)
    }
  }

  public object PageInfo : Adapter<QueryresaleValueListQuery.PageInfo> {
    public val RESPONSE_NAMES: List<String> = listOf("hasNextPage", "hasPreviousPage", "startCursor", "endCursor")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryresaleValueListQuery.PageInfo {
      // hasNextPage and hasPreviousPage are required. The two cursors may be absent or null
      // without causing an error.
      var hasNextPage: Boolean? = null
      var hasPreviousPage: Boolean? = null
      var startCursor: String? = null
      var endCursor: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> hasPreviousPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // NullableStringAdapter accepts JSON null, so a null cursor is read as null instead of
          // failing.
          2 -> startCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: {"hasNextPage": true, "hasPreviousPage": false} with no cursor keys yields
      // hasNextPage true, hasPreviousPage false, and both cursors null.
      return QueryresaleValueListQuery.PageInfo(
        hasNextPage = hasNextPage ?: missingField(reader, "hasNextPage"),
        hasPreviousPage = hasPreviousPage ?: missingField(reader, "hasPreviousPage"),
        startCursor = startCursor,
        endCursor = endCursor
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryresaleValueListQuery.PageInfo,
    ) {
      writer.name("hasNextPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
      writer.name("hasPreviousPage")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
      writer.name("startCursor")
      // A null cursor is written as JSON null, so the key still appears in the output.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startCursor)
      writer.name("endCursor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.endCursor)
    }
  }
}

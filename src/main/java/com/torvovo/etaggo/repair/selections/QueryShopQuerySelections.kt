/*
 * Declares, as Apollo compiled selections, the tree of fields the shop query asks for: a root shop
 * field with four arguments, a connection of edges and page info, and per-shop details with nested
 * business times, a marketing tag and a manager. Each private list is the selection set for one
 * object level and is attached to its parent field through selections(), so the lists nest from
 * the leaves up to __root. Only __root is public, and it is the entry point for walking the whole
 * tree. A field may come back null unless its type is wrapped with notNull().
 */
package com.torvovo.etaggo.repair.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.repair.type.BusinessTime
import com.torvovo.etaggo.repair.type.GetManagerDto
import com.torvovo.etaggo.repair.type.GetMarkingTagDto
import com.torvovo.etaggo.repair.type.GetShopDto
import com.torvovo.etaggo.repair.type.GraphQLBoolean
import com.torvovo.etaggo.repair.type.GraphQLFloat
import com.torvovo.etaggo.repair.type.GraphQLInt
import com.torvovo.etaggo.repair.type.GraphQLString
import com.torvovo.etaggo.repair.type.PageInfo
import com.torvovo.etaggo.repair.type.Query
import com.torvovo.etaggo.repair.type.ShopConnection
import com.torvovo.etaggo.repair.type.ShopEdge

object QueryShopQuerySelections {
  // Nested selections are declared before the selections that use them, since object properties initialise in order.
  private val __businessTime: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "week",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "start",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "end",
      type = GraphQLString.type
    ).build(),
  )

  /**
   * Selection set for the shop's marketingTag field, typed GetMarkingTagDto;
   * rewardCarCoinPercentage is its only non-null field, while the wording, title, content and
   * pageUrl strings may each be null.
   */
  private val __marketingTag: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "imageMarketingWording",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "detailMarketingTitle",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "detailMarketingContent",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rewardCarCoinPercentage",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "pageUrl",
      type = GraphQLString.type
    ).build(),
  )

  /**
   * Selection set for the manager object; all three fields are nullable strings.
   */
  private val __manager: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "message",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "image",
      type = GraphQLString.type
    ).build(),
  )

  /**
   * Fields read for each shop. Fields built with list() but no notNull(), such as tag and image,
   * are nullable lists of nullable strings. businessTime, marketingTag and manager are object
   * fields, so they carry their own sub-selections. isOpen, isHoliday, latitude, longitude and
   * distance are the non-null fields.
   */
  private val __node: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "shopCode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "address",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "tag",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "featureTag",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "businessTime",
      type = BusinessTime.type.list()
    ).selections(__businessTime)
    .build(),
    CompiledField.Builder(
      name = "isOpen",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "isHoliday",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "profile",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "latitude",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "longitude",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "distance",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "image",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "marketingTag",
      type = GetMarkingTagDto.type
    ).selections(__marketingTag)
    .build(),
    CompiledField.Builder(
      name = "manager",
      type = GetManagerDto.type
    ).selections(__manager)
    .build(),
  )

  /**
   * One connection edge: the shop node plus a non-null cursor string, which is the kind of value
   * the root field's after argument takes in the connection pattern this query follows.
   */
  private val __edges: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "node",
      type = GetShopDto.type
    ).selections(__node)
    .build(),
    CompiledField.Builder(
      name = "cursor",
      type = GraphQLString.type.notNull()
    ).build(),
  )

  /**
   * hasNextPage and hasPreviousPage are non-null, while startCursor and endCursor may be null.
   */
  private val __pageInfo: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "hasNextPage",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "hasPreviousPage",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "startCursor",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "endCursor",
      type = GraphQLString.type
    ).build(),
  )

  /**
   * edges is typed ShopEdge.type.notNull().list(): the list itself may be null, but each element
   * in it is non-null. pageInfo is non-null.
   */
  private val __shop: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "edges",
      type = ShopEdge.type.notNull().list()
    ).selections(__edges)
    .build(),
    CompiledField.Builder(
      name = "pageInfo",
      type = PageInfo.type.notNull()
    ).selections(__pageInfo)
    .build(),
  )

  /**
   * The only root field, shop, binds its after, first, param and where arguments to operation
   * variables of the same names, so their values come from the query's variables rather than being
   * fixed here. The shop field itself is a nullable ShopConnection.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "shop",
      type = ShopConnection.type
    ).arguments(listOf(
        CompiledArgument.Builder(Query.__shop_after).value(CompiledVariable("after")).build(),
        CompiledArgument.Builder(Query.__shop_first).value(CompiledVariable("first")).build(),
        CompiledArgument.Builder(Query.__shop_param).value(CompiledVariable("param")).build(),
        CompiledArgument.Builder(Query.__shop_where).value(CompiledVariable("where")).build()
    ))
    .selections(__shop)
    .build(),
  )
}

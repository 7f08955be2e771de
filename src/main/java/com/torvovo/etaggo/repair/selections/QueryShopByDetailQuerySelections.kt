/*
 * Describes the selection tree for the shop detail query, laid out as a cursor connection. The
 * shop field takes a whole where input object from one variable and returns edges, each pairing a
 * shop node with its cursor, plus page info. Each shop node pulls in nested selections for
 * business hours, a marketing tag and a manager. The private lists are declared leaf first because
 * later lists refer to earlier ones and object properties initialize in textual order.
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

object QueryShopByDetailQuerySelections {
  /**
   * One business-hours entry, in which week, start and end are all nullable strings.
   */
  private val __businessTime: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "week",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "start",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "end",
      type = GraphQLString.type
    )
    .build()
  )

  /**
   * Marketing tag fields. Only rewardCarCoinPercentage is non-null, as an integer.
   */
  private val __marketingTag: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "imageMarketingWording",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "detailMarketingTitle",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "detailMarketingContent",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "rewardCarCoinPercentage",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "pageUrl",
      type = GraphQLString.type
    )
    .build()
  )

  /**
   * Manager fields, all of them nullable strings.
   */
  private val __manager: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "message",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "image",
      type = GraphQLString.type
    )
    .build()
  )

  /**
   * Fields of one shop. tag, featureTag and image are nullable lists of nullable strings, and
   * businessTime is a list of objects read with __businessTime. marketingTag and manager are
   * single objects, each read with its own list. isOpen, isHoliday, latitude, longitude and
   * distance are the non-null scalars.
   */
  private val __node: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "shopCode",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "address",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "tag",
      type = GraphQLString.type.list()
    )
    .build(),
    CompiledField.Builder(
      name = "featureTag",
      type = GraphQLString.type.list()
    )
    .build(),
    CompiledField.Builder(
      name = "businessTime",
      type = BusinessTime.type.list()
    ).selections(
      selections = __businessTime
    )
    .build(),
    CompiledField.Builder(
      name = "isOpen",
      type = GraphQLBoolean.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "isHoliday",
      type = GraphQLBoolean.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "profile",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "latitude",
      type = GraphQLFloat.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "longitude",
      type = GraphQLFloat.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "distance",
      type = GraphQLFloat.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "image",
      type = GraphQLString.type.list()
    )
    .build(),
    CompiledField.Builder(
      name = "marketingTag",
      type = GetMarkingTagDto.type
    ).selections(
      selections = __marketingTag
    )
    .build(),
    CompiledField.Builder(
      name = "manager",
      type = GetManagerDto.type
    ).selections(
      selections = __manager
    )
    .build()
  )

  /**
   * Each edge has a nullable node but a non-null cursor string, so a cursor is present for every
   * edge even when its node is null.
   */
  private val __edges: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "node",
      type = GetShopDto.type
    ).selections(
      selections = __node
    )
    .build(),
    CompiledField.Builder(
      name = "cursor",
      type = GraphQLString.type.notNull()
    )
    .build()
  )

  /**
   * hasNextPage and hasPreviousPage are declared non-null, while startCursor and endCursor may be
   * null.
   */
  private val __pageInfo: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "hasNextPage",
      type = GraphQLBoolean.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "hasPreviousPage",
      type = GraphQLBoolean.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "startCursor",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "endCursor",
      type = GraphQLString.type
    )
    .build()
  )

  /**
   * edges applies notNull before list, so the list itself may be null but holds no null edges.
   * Swapping the two calls would flip which level is nullable. pageInfo is non-null.
   */
  private val __shop: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "edges",
      type = ShopEdge.type.notNull().list()
    ).selections(
      selections = __edges
    )
    .build(),
    CompiledField.Builder(
      name = "pageInfo",
      type = PageInfo.type.notNull()
    ).selections(
      selections = __pageInfo
    )
    .build()
  )

  /**
   * Here the argument value is the variable where itself, not a map of keys. The caller therefore
   * builds the full filter object, which passes through as one value under Query.__shop_where.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "shop",
      type = ShopConnection.type
    ).arguments(
      arguments = listOf(
        CompiledArgument.Builder(Query.__shop_where).value(
          CompiledVariable("where")
        )
        .build()
      )
    ).selections(
      selections = __shop
    )
    .build()
  )
}

/*
 * Describes, as a tree of compiled fields, the exact shape of data the store query selects, so the
 * response can be read field by field against it. The public __root holds one store field whose
 * four arguments are bound to the variables after, first, input and where, which the variables
 * adapter writes under the same names. Below that field sit pageInfo and a list of edges, and each
 * edge has one node carrying the store's scalar fields and three nested lists. Each private list
 * is built from lists declared above it, so the declaration order matters.
 */
package com.torvovo.etaggo.store.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.store.type.DateTime
import com.torvovo.etaggo.store.type.Decimal
import com.torvovo.etaggo.store.type.DiscountSettingData
import com.torvovo.etaggo.store.type.GetStoreDto
import com.torvovo.etaggo.store.type.GraphQLBoolean
import com.torvovo.etaggo.store.type.GraphQLFloat
import com.torvovo.etaggo.store.type.GraphQLInt
import com.torvovo.etaggo.store.type.GraphQLString
import com.torvovo.etaggo.store.type.OpeningHoursData
import com.torvovo.etaggo.store.type.PageInfo
import com.torvovo.etaggo.store.type.ParkingData
import com.torvovo.etaggo.store.type.Store
import com.torvovo.etaggo.store.type.StoreConnection
import com.torvovo.etaggo.store.type.StoreEdge

/**
 * Vals in a Kotlin object are initialized in textual order when the object is first used. Each
 * child selection list must therefore be declared before the parent that passes it to
 * selections(). Moving a parent above its child would hand it a null list at runtime.
 */
public object QueryStoreQuerySelections {
  /**
   * The pagination flags are required booleans, while the schema lets both cursors be null. Code
   * reading startCursor or endCursor must handle null even when the flags are present.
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
    ).build()
  )

  /**
   * Only dayOfWeek and isOpen are required here. The two opening and two closing times are all
   * nullable strings, so an entry can arrive with every time field null.
   */
  private val __storeOpeningHourDatas: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "closingTime1",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "closingTime2",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "dayOfWeek",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "isOpen",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "openingTime1",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "openingTime2",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Every parking field is nullable, including createdAt as a DateTime scalar and distance as an
   * int, so a parking entry may carry no values at all.
   */
  private val __parkingDatas: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "address",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "channelId",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "channelName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "createdAt",
      type = DateTime.type
    ).build(),
    CompiledField.Builder(
      name = "distance",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "latitude",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "longitude",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "parkingName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "parkingNo",
      type = GraphQLString.type
    ).build()
  )

  /**
   * All three discount fields are required. The hour field uses the Decimal custom scalar rather
   * than a float, so how it is read depends on how Decimal is mapped in customScalarAdapters.
   */
  private val __discountSettingDatas: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "amount",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "carType",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "hour",
      type = Decimal.type.notNull()
    ).build()
  )

  /**
   * storeId refers to com.torvovo.etaggo.store.type.Long by its full name, because a bare Long would
   * resolve to kotlin.Long. storeTypes is a required list of required ints, so [] is valid but
   * [null] is not. The three nested lists may themselves be null, but none of their elements may.
   */
  private val __node: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "address",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "city",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "contact",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "discountPermission",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "discountQrcode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "distance",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "district",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "ein",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "email",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "hasCoupon",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "hasInvoice",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "hasLpr",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "hasTag",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "image",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "isStoreOpen",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "latitude",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "longitude",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "phone",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "pointPermission",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "pointQrcode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "priority",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "rewardCampaignStatus",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "road",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "sales",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "storeId",
      type = com.torvovo.etaggo.store.type.Long.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "storeName",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "storeNo",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "storeTypes",
      type = GraphQLInt.type.notNull().list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "type",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "storeOpeningHourDatas",
      type = OpeningHoursData.type.notNull().list()
    ).selections(__storeOpeningHourDatas
    ).build(),
    CompiledField.Builder(
      name = "parkingDatas",
      type = ParkingData.type.notNull().list()
    ).selections(__parkingDatas
    ).build(),
    CompiledField.Builder(
      name = "discountSettingDatas",
      type = DiscountSettingData.type.notNull().list()
    ).selections(__discountSettingDatas
    ).build()
  )

  /**
   * Each edge selects exactly one node of type GetStoreDto, marked non-null. The schema therefore
   * forbids a null node inside an edge, even though the edges list itself may be null.
   */
  private val __edges: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "node",
      type = GetStoreDto.type.notNull()
    ).selections(__node
    ).build()
  )

  /**
   * The pageInfo field is required on every connection, whereas edges is a nullable list of
   * non-null edges. A result can carry pageInfo with edges set to null, but a list such as [null]
   * breaks the declared types.
   */
  private val __store: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "pageInfo",
      type = PageInfo.type.notNull()
    ).selections(__pageInfo
    ).build(),
    CompiledField.Builder(
      name = "edges",
      type = StoreEdge.type.notNull().list()
    ).selections(__edges
    ).build()
  )

  /**
   * The store field itself is nullable, so a query can succeed with store null. The arguments are
   * listed alphabetically here, not in the order the variables adapter writes them. They are
   * matched by name, so each CompiledVariable string must keep the exact spelling that
   * serializeVariables uses for its key. For example, renaming "after" on only one side leaves
   * that argument without a value.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "store",
      type = StoreConnection.type
    ).arguments(listOf(
      CompiledArgument.Builder(Store.__store_after).value(
        CompiledVariable("after")
      )
      .build(),
      CompiledArgument.Builder(Store.__store_first).value(
        CompiledVariable("first")
      )
      .build(),
      CompiledArgument.Builder(Store.__store_input).value(
        CompiledVariable("input")
      )
      .build(),
      CompiledArgument.Builder(Store.__store_where).value(
        CompiledVariable("where")
      )
      .build()
    )).selections(__store
    ).build()
  )
}

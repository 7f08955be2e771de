/*
 * Describes the fields the popularityRankingList query asks for and how Apollo reads each one from
 * the response. There is one root field that takes the after, first and where variables; under it
 * sit a page of edges, each holding a car-model node, and the page's paging info. The lists are
 * built leaf first, and each parent passes its child list to selections(). Keep the vals in this
 * order: an object's properties initialize top to bottom, so a parent declared above its child
 * would capture a null list.
 */
package com.torvovo.etaggo.carmodel.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.carmodel.type.Decimal
import com.torvovo.etaggo.carmodel.type.GraphQLBoolean
import com.torvovo.etaggo.carmodel.type.GraphQLString
import com.torvovo.etaggo.carmodel.type.PageInfo
import com.torvovo.etaggo.carmodel.type.Query
import com.torvovo.etaggo.carmodel.type.PopularityRankingCarModelPresentationDto
import com.torvovo.etaggo.carmodel.type.PopularityRankingListConnection
import com.torvovo.etaggo.carmodel.type.PopularityRankingListEdge
import com.torvovo.etaggo.carmodel.type.UUID

/**
 * Field tree for the popularityRankingList query. Names and nullability here must match the query
 * document, or cached and parsed data disagree.
 */
public object QuerypopularityRankingListQuerySelections {
  /**
   * Fourteen car-model fields, all non-null. The seven list fields are non-null lists of non-null
   * strings, so a node may hold an empty list but never a null list or a null entry. maxPrice and
   * minPrice are read through the Decimal scalar and uid through the UUID scalar.
   */
  private val __node = listOf(
  CompiledField.Builder(
  name = "brandName",
  type = GraphQLString.type.notNull()
  ).build(),
  CompiledField.Builder(
  name = "carCategories",
  type = GraphQLString.type.notNull().list().notNull()
  ).build(),
  CompiledField.Builder(
  name = "carEquipments",
  type = GraphQLString.type.notNull().list().notNull()
  ).build(),
  CompiledField.Builder(
  name = "imageUrl",
  type = GraphQLString.type.notNull()
  ).build(),
  CompiledField.Builder(
  name = "kebabBrand",
  type = GraphQLString.type.notNull()
  ).build(),
  CompiledField.Builder(
  name = "maxPrice",
  type = Decimal.type.notNull()
  ).build(),
  CompiledField.Builder(
  name = "minPrice",
  type = Decimal.type.notNull()
  ).build(),
  CompiledField.Builder(
  name = "modelName",
  type = GraphQLString.type.notNull()
  ).build(),
  CompiledField.Builder(
  name = "numberOfDoors",
  type = GraphQLString.type.notNull().list().notNull()
  ).build(),
  CompiledField.Builder(
  name = "numberOfSeats",
  type = GraphQLString.type.notNull().list().notNull()
  ).build(),
  CompiledField.Builder(
  name = "powerTypes",
  type = GraphQLString.type.notNull().list().notNull()
  ).build(),
  CompiledField.Builder(
  name = "transmissionSystems",
  type = GraphQLString.type.notNull().list().notNull()
  ).build(),
  CompiledField.Builder(
  name = "transmissionCategories",
  type = GraphQLString.type.notNull().list().notNull()
  ).build(),
  CompiledField.Builder(
  name = "uid",
  type = UUID.type.notNull()
  ).build()
  )

  /**
   * Edges select no cursor here, so pageInfo.endCursor is the only cursor this query returns that
   * can be passed back as after.
   */
  private val __edges = listOf(
  CompiledField.Builder(
  name = "node",
  type = PopularityRankingCarModelPresentationDto.type.notNull()
  ).selections(__node
  ).build()
  )

  /**
   * hasNextPage and hasPreviousPage are always present; both cursors may be null, as on a page
   * with no edges.
   */
  private val __pageInfo = listOf(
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
   * The edges list itself may be null, but it never holds a null edge; pageInfo is required.
   */
  private val __popularityRankingList = listOf(
  CompiledField.Builder(
  name = "edges",
  type = PopularityRankingListEdge.type.notNull().list()
  ).selections(__edges
  ).build(),
  CompiledField.Builder(
  name = "pageInfo",
  type = PageInfo.type.notNull()
  ).selections(__pageInfo
  ).build()
  )

  /**
   * The connection itself is nullable. Each argument definition from Query is bound by name to an
   * operation variable, so renaming after, first or where in the query document means changing
   * these strings too.
   */
  public val __root: List<CompiledSelection> = listOf(
  CompiledField.Builder(
  name = "popularityRankingList",
  type = PopularityRankingListConnection.type
  ).arguments(listOf(
  CompiledArgument.Builder(Query.__popularityRankingList_after).value(CompiledVariable("after")).build(),
  CompiledArgument.Builder(Query.__popularityRankingList_first).value(CompiledVariable("first")).build(),
  CompiledArgument.Builder(Query.__popularityRankingList_where).value(CompiledVariable("where")).build()
  )).selections(__popularityRankingList
  ).build()
  )
}

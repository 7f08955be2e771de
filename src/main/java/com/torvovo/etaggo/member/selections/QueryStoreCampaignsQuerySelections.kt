/*
 * Encodes the shape of the store campaigns query as compiled selections: the fields requested,
 * their schema types and nullability, and how they nest. __root asks for queryStoreCampaigns with
 * the where variable, that field selects nodes, and each node carries the campaign fields in
 * __nodes. Apollo runtime code that walks responses against the query reads these lists. They are
 * immutable and are built once, when the object is first used.
 */
package com.torvovo.etaggo.member.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.member.type.DateTime
import com.torvovo.etaggo.member.type.Decimal
import com.torvovo.etaggo.member.type.GetStoreCampaignDto
import com.torvovo.etaggo.member.type.GraphQLInt
import com.torvovo.etaggo.member.type.GraphQLString
import com.torvovo.etaggo.member.type.Query
import com.torvovo.etaggo.member.type.QueryStoreCampaignsConnection

public object QueryStoreCampaignsQuerySelections {
  /**
   * Four counters are non-null Int: getMaxAmount, memberDrawnCount, remainingAmount and
   * totalAmount, so a node that lacks any of them does not fit this shape. getCost uses the
   * Decimal scalar and memberDrawnTime uses the DateTime scalar, while the campaign and coupon
   * start and close dates are typed as plain strings.
   */
  private val __nodes: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "amountDescription", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignCloseDate", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignCode", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignCouponStatus", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignDescription", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignName", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignNote", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignShare", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignStartDate", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "couponCloseDate", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "couponLargeImageUrl", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "couponSmallImageUrl", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "couponStartDate", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "getCost", 
      type = Decimal.type
  ).build(), 
      CompiledField.Builder(
      name = "getMaxAmount", 
      type = GraphQLInt.type.notNull()
  ).build(), 
      CompiledField.Builder(
      name = "getMode", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "getUrl", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "memberDrawnCount", 
      type = GraphQLInt.type.notNull()
  ).build(), 
      CompiledField.Builder(
      name = "memberDrawnTime", 
      type = DateTime.type
  ).build(), 
      CompiledField.Builder(
      name = "remainingAmount", 
      type = GraphQLInt.type.notNull()
  ).build(), 
      CompiledField.Builder(
      name = "storeCode", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "storeName", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "totalAmount", 
      type = GraphQLInt.type.notNull()
  ).build(), 
      )

  /**
   * nodes is a nullable list of nullable GetStoreCampaignDto items, so an empty result, a missing
   * list and null entries are all allowed; each non-null item is read using __nodes.
   */
  private val __queryStoreCampaigns: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "nodes", 
      type = GetStoreCampaignDto.type.list()
  ).selections(__nodes).build(), 
      )

  /**
   * The where argument takes its value from the operation variable of the same name when the query
   * runs, not from a literal here. This property must stay after the two lists above, since object
   * properties initialize top to bottom and it embeds them.
   */
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "queryStoreCampaigns", 
      type = QueryStoreCampaignsConnection.type
  ).arguments(listOf(
      CompiledArgument.Builder(
        Query.__queryStoreCampaigns_where
      ).value(
        CompiledVariable("where")
      ).build()
      )).selections(__queryStoreCampaigns).build(), 
      )
}

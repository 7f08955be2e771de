/*
 * Describes, as a tree of compiled selections, which fields the member coupons query asks for and
 * how they nest, so the Apollo runtime can walk a response by field name and schema type. Data
 * goes from __root, the single field queryMemberCoupons that takes the where variable, into its
 * nodes list, and each item in that list carries the coupon fields in __nodes. The object holds
 * only immutable lists, built once when it is first accessed, and each nested list has to be
 * declared before the list that embeds it.
 */
package com.torvovo.etaggo.member.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.member.type.DateTime
import com.torvovo.etaggo.member.type.GetMemberCouponDto
import com.torvovo.etaggo.member.type.GraphQLInt
import com.torvovo.etaggo.member.type.GraphQLString
import com.torvovo.etaggo.member.type.Query
import com.torvovo.etaggo.member.type.QueryMemberCouponsConnection

public object QueryMemberCouponsQuerySelections {
  /**
   * Leaf fields of each coupon node. Only memberCouponStatus is wrapped in notNull, so it is the
   * one field the response must not leave null, while every other field here, including the
   * DateTime fields drawTime and usedTime, may be absent.
   */
  private val __nodes: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "campaignCloseDate", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "campaignCode", 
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
      name = "couponNo", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "couponSmallImageUrl", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "couponSn", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "couponSnDisplay", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "couponStartDate", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "drawTime", 
      type = DateTime.type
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
      name = "memberCouponStatus", 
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
      name = "usedTime", 
      type = DateTime.type
  ).build(), 
      )

  /**
   * Selects nodes as a list of GetMemberCouponDto in which both the list and each element stay
   * nullable, since list() is applied without notNull at either level; each non-null element is
   * read using __nodes.
   */
  private val __queryMemberCoupons: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "nodes", 
      type = GetMemberCouponDto.type.list()
  ).selections(__nodes).build(), 
      )

  /**
   * The argument's value is CompiledVariable("where") rather than a literal, so it is resolved
   * from the operation's variables when the query runs. This property is declared last because
   * object properties initialize top to bottom and it reads the two lists above.
   */
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "queryMemberCoupons", 
      type = QueryMemberCouponsConnection.type
  ).arguments(listOf(
      CompiledArgument.Builder(
        Query.__queryMemberCoupons_where
      ).value(
        CompiledVariable("where")
      ).build()
      )).selections(__queryMemberCoupons).build(), 
      )
}

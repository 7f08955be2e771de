/*
 * Describes a GraphQL input object for filtering stores: one optional operation filter per store
 * field, plus the and and or lists, which hold values of this same class. Callers pass only the
 * fields they need as named arguments, and every other field defaults to Optional.Absent. When the
 * Apollo Kotlin client sends it as a query variable, Absent fields are left out, while
 * Optional.Present(null) sends an explicit null.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

/**
 * Each field has two layers: the Optional decides whether the field is sent at all, and the
 * nullable inner type allows an explicit null. Because and and or take lists of this same class,
 * filters can nest to any depth. For example, an or list holding one filter that sets only city
 * and another that sets only district builds a two-branch condition. As a data class it supports
 * copy(), so a base filter can be reused with a single field changed.
 */
data class GetStoreDtoFilterInput(
  val and: Optional<List<GetStoreDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<GetStoreDtoFilterInput>?> = Optional.Absent,
  val storeId: Optional<LongOperationFilterInput?> = Optional.Absent,
  val storeName: Optional<StringOperationFilterInput?> = Optional.Absent,
  val storeNo: Optional<StringOperationFilterInput?> = Optional.Absent,
  val ein: Optional<StringOperationFilterInput?> = Optional.Absent,
  val contact: Optional<StringOperationFilterInput?> = Optional.Absent,
  val phone: Optional<StringOperationFilterInput?> = Optional.Absent,
  val address: Optional<StringOperationFilterInput?> = Optional.Absent,
  val email: Optional<StringOperationFilterInput?> = Optional.Absent,
  val city: Optional<StringOperationFilterInput?> = Optional.Absent,
  val district: Optional<StringOperationFilterInput?> = Optional.Absent,
  val road: Optional<StringOperationFilterInput?> = Optional.Absent,
  val longitude: Optional<StringOperationFilterInput?> = Optional.Absent,
  val latitude: Optional<StringOperationFilterInput?> = Optional.Absent,
  val type: Optional<IntOperationFilterInput?> = Optional.Absent,
  val sales: Optional<StringOperationFilterInput?> = Optional.Absent,
  val image: Optional<StringOperationFilterInput?> = Optional.Absent,
  val discountPermission: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val pointPermission: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val storeTypes: Optional<ListIntOperationFilterInput?> = Optional.Absent,
  val discountQrcode: Optional<StringOperationFilterInput?> = Optional.Absent,
  val pointQrcode: Optional<StringOperationFilterInput?> = Optional.Absent,
  val hasCoupon: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val hasLpr: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val hasInvoice: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val hasTag: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val isStoreOpen: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val distance: Optional<FloatOperationFilterInput?> = Optional.Absent,
  val rewardCampaignStatus: Optional<IntOperationFilterInput?> = Optional.Absent,
  val priority: Optional<IntOperationFilterInput?> = Optional.Absent,
  val createdTime: Optional<DateTimeOperationFilterInput?> = Optional.Absent,
  val discountSettingDatas: Optional<ListFilterInputTypeOfDiscountSettingDataFilterInput?> =
      Optional.Absent,
  val storeOpeningHourDatas: Optional<ListFilterInputTypeOfOpeningHoursDataFilterInput?> =
      Optional.Absent,
  val parkingDatas: Optional<ListFilterInputTypeOfParkingDataFilterInput?> = Optional.Absent,
)

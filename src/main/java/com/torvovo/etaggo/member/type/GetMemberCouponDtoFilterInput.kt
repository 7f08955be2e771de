/*
 * Describes a filter on member coupons that a caller builds and passes as a GraphQL input value.
 * Each field wraps an operation filter in Apollo's Optional, and each defaults to Optional.Absent.
 * Apollo omits absent fields from the serialized input, whereas Optional.Present(null) sends an
 * explicit null. The and and or lists hold nested instances of this same type, so conditions can
 * be combined recursively.
 */
package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.Optional

/**
 * Since every parameter has a default, build instances with named arguments and set only the
 * criteria needed, for example storeCode = Optional.Present(...). The campaign and coupon start
 * and close dates take string filters, while drawTime and usedTime take DateTime filters.
 */
data class GetMemberCouponDtoFilterInput (
  val and: Optional<List<GetMemberCouponDtoFilterInput>> = Optional.Absent,
  val or: Optional<List<GetMemberCouponDtoFilterInput>> = Optional.Absent,
  val campaignCode: Optional<StringOperationFilterInput> = Optional.Absent,
  val storeCode: Optional<StringOperationFilterInput> = Optional.Absent,
  val storeName: Optional<StringOperationFilterInput> = Optional.Absent,
  val campaignName: Optional<StringOperationFilterInput> = Optional.Absent,
  val campaignStartDate: Optional<StringOperationFilterInput> = Optional.Absent,
  val campaignCloseDate: Optional<StringOperationFilterInput> = Optional.Absent,
  val couponStartDate: Optional<StringOperationFilterInput> = Optional.Absent,
  val couponCloseDate: Optional<StringOperationFilterInput> = Optional.Absent,
  val couponSmallImageUrl: Optional<StringOperationFilterInput> = Optional.Absent,
  val couponLargeImageUrl: Optional<StringOperationFilterInput> = Optional.Absent,
  val couponNo: Optional<StringOperationFilterInput> = Optional.Absent,
  val memberCouponStatus: Optional<IntOperationFilterInput> = Optional.Absent,
  val drawTime: Optional<DateTimeOperationFilterInput> = Optional.Absent,
  val usedTime: Optional<DateTimeOperationFilterInput> = Optional.Absent,
  val couponSn: Optional<StringOperationFilterInput> = Optional.Absent,
  val couponSnDisplay: Optional<StringOperationFilterInput> = Optional.Absent,
  val campaignDescription: Optional<StringOperationFilterInput> = Optional.Absent,
  val campaignNote: Optional<StringOperationFilterInput> = Optional.Absent,
  val getMode: Optional<StringOperationFilterInput> = Optional.Absent,
  val getUrl: Optional<StringOperationFilterInput> = Optional.Absent,
  val campaignShare: Optional<StringOperationFilterInput> = Optional.Absent
)

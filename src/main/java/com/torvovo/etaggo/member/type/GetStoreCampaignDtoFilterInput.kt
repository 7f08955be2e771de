/*
 * Describes a filter for store campaign queries, built for an Apollo GraphQL request. Every
 * criterion is wrapped in Optional and defaults to Optional.Absent, so Apollo leaves unset
 * criteria out of the request, while Optional.Present(null) sends an explicit null. The and and or
 * lists hold nested instances of this same type, so conditions can be grouped to any depth.
 */
package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.Optional

/**
 * Each field picks the operation-filter type that fits its value: string, decimal, int or
 * date-time. Campaign and coupon start and close dates use string filters, and only
 * memberDrawnTime uses the date-time filter. For example, matching either of two stores means
 * setting or to Optional.Present of a list with two instances, each setting only storeCode.
 */
data class GetStoreCampaignDtoFilterInput(
    val and: Optional<List<GetStoreCampaignDtoFilterInput>?> = Optional.Absent,
    val or: Optional<List<GetStoreCampaignDtoFilterInput>?> = Optional.Absent,
    val campaignCode: Optional<StringOperationFilterInput?> = Optional.Absent,
    val storeCode: Optional<StringOperationFilterInput?> = Optional.Absent,
    val storeName: Optional<StringOperationFilterInput?> = Optional.Absent,
    val campaignName: Optional<StringOperationFilterInput?> = Optional.Absent,
    val campaignStartDate: Optional<StringOperationFilterInput?> = Optional.Absent,
    val campaignCloseDate: Optional<StringOperationFilterInput?> = Optional.Absent,
    val couponStartDate: Optional<StringOperationFilterInput?> = Optional.Absent,
    val couponCloseDate: Optional<StringOperationFilterInput?> = Optional.Absent,
    val campaignDescription: Optional<StringOperationFilterInput?> = Optional.Absent,
    val campaignNote: Optional<StringOperationFilterInput?> = Optional.Absent,
    val campaignShare: Optional<StringOperationFilterInput?> = Optional.Absent,
    val amountDescription: Optional<StringOperationFilterInput?> = Optional.Absent,
    val getMode: Optional<StringOperationFilterInput?> = Optional.Absent,
    val getCost: Optional<DecimalOperationFilterInput?> = Optional.Absent,
    val getUrl: Optional<StringOperationFilterInput?> = Optional.Absent,
    val getMaxAmount: Optional<IntOperationFilterInput?> = Optional.Absent,
    val totalAmount: Optional<IntOperationFilterInput?> = Optional.Absent,
    val remainingAmount: Optional<IntOperationFilterInput?> = Optional.Absent,
    val couponLargeImageUrl: Optional<StringOperationFilterInput?> = Optional.Absent,
    val couponSmallImageUrl: Optional<StringOperationFilterInput?> = Optional.Absent,
    val memberDrawnCount: Optional<IntOperationFilterInput?> = Optional.Absent,
    val memberDrawnTime: Optional<DateTimeOperationFilterInput?> = Optional.Absent,
    val campaignCouponStatus: Optional<StringOperationFilterInput?> = Optional.Absent
)

/*
 * Holds a GraphQL filter for marking tags; every field defaults to Optional.Absent, so only the
 * fields that are set get sent.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

/**
 * The and and or lists hold this same type, so filters nest into combined conditions.
 */
data class GetMarkingTagDtoFilterInput(
  val and: Optional<List<GetMarkingTagDtoFilterInput?>?> = Optional.Absent,
  val or: Optional<List<GetMarkingTagDtoFilterInput?>?> = Optional.Absent,
  val imageMarketingWording: Optional<StringOperationFilterInput?> = Optional.Absent,
  val detailMarketingTitle: Optional<StringOperationFilterInput?> = Optional.Absent,
  val detailMarketingContent: Optional<StringOperationFilterInput?> = Optional.Absent,
  val readme: Optional<StringOperationFilterInput?> = Optional.Absent,
  val pageUrl: Optional<StringOperationFilterInput?> = Optional.Absent,
  val rewardCarCoinPercentage: Optional<IntOperationFilterInput?> = Optional.Absent,
)

/*
 * Defines a filter for shop records as a GraphQL input type. Each field pairs one shop property
 * with an operation filter of the matching kind. The and/or lists hold nested filters of this same
 * type, so conditions can be combined into a tree.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

/**
 * Every field defaults to Optional.Absent, so only fields set with Optional.Present are included.
 * Because each value is nullable, Present(null) is a distinct state from Absent.
 */
data class GetShopDtoFilterInput(
  val and: Optional<List<GetShopDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<GetShopDtoFilterInput>?> = Optional.Absent,
  val companyIdentity: Optional<IntOperationFilterInput?> = Optional.Absent,
  val companyId: Optional<UuidOperationFilterInput?> = Optional.Absent,
  val shopCode: Optional<StringOperationFilterInput?> = Optional.Absent,
  val name: Optional<StringOperationFilterInput?> = Optional.Absent,
  val address: Optional<StringOperationFilterInput?> = Optional.Absent,
  val tag: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val featureTag: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val businessTime: Optional<ListFilterInputTypeOfBusinessTimeFilterInput?> = Optional.Absent,
  val isOpen: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val isHoliday: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val profile: Optional<StringOperationFilterInput?> = Optional.Absent,
  val longitude: Optional<FloatOperationFilterInput?> = Optional.Absent,
  val latitude: Optional<FloatOperationFilterInput?> = Optional.Absent,
  val distance: Optional<FloatOperationFilterInput?> = Optional.Absent,
  val image: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val marketingTag: Optional<GetMarkingTagDtoFilterInput?> = Optional.Absent,
  val manager: Optional<GetManagerDtoFilterInput?> = Optional.Absent
)

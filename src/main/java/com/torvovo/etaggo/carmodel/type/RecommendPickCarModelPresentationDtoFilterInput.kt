/*
 * Describes a GraphQL filter input over car model fields. Every field defaults to Optional.Absent,
 * so it is left out of the serialized input unless set. Optional.Present(null) is different: it
 * sends an explicit null.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.Optional

/**
 * The and and or lists nest more instances of this same type, so conditions can be combined into a
 * tree of any depth. The other fields take string, decimal or list-of-string operation filters.
 */
data class RecommendPickCarModelPresentationDtoFilterInput(
  val and: Optional<List<RecommendPickCarModelPresentationDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<RecommendPickCarModelPresentationDtoFilterInput>?> = Optional.Absent,
  val brandName: Optional<StringOperationFilterInput?> = Optional.Absent,
  val modelName: Optional<StringOperationFilterInput?> = Optional.Absent,
  val minPrice: Optional<ComparableDecimalOperationFilterInput?> = Optional.Absent,
  val maxPrice: Optional<ComparableDecimalOperationFilterInput?> = Optional.Absent,
  val carCategories: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val powerTypes: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val transmissionSystems: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val transmissionCategories: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val numberOfSeats: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val numberOfDoors: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val carEquipments: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val officialWebsiteUrl: Optional<StringOperationFilterInput?> = Optional.Absent
)

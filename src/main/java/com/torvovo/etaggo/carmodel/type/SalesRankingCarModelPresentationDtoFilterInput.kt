/*
 * Describes a filter for sales-ranking car model queries as immutable Apollo Optional fields, each
 * defaulting to Absent so unset criteria stay out of the request. The and and or fields hold lists
 * of this same type, so conditions can nest into a tree.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.Optional

data class SalesRankingCarModelPresentationDtoFilterInput(
  val and: Optional<List<SalesRankingCarModelPresentationDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<SalesRankingCarModelPresentationDtoFilterInput>?> = Optional.Absent,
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
  val carEquipments: Optional<ListStringOperationFilterInput?> = Optional.Absent
)

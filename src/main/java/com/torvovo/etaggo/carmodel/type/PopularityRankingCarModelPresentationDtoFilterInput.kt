/*
 * Describes a filter on popularity-ranked car models, with one optional condition per field;
 * fields left Absent are omitted from the sent input.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.Optional

data class PopularityRankingCarModelPresentationDtoFilterInput(
  val and: Optional<List<PopularityRankingCarModelPresentationDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<PopularityRankingCarModelPresentationDtoFilterInput>?> = Optional.Absent,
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

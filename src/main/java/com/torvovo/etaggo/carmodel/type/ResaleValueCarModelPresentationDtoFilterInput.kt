/*
 * Models a filter input for resale-value car model presentations, where each field wraps its
 * condition in Apollo's Optional so a field can be left out, set to null or given a value. The
 * and/or lists hold further instances of this same type, so conditions can nest into a tree.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.Optional

/**
 * Every field defaults to Optional.Absent, so a no-argument instance sets no condition at all;
 * Absent is distinct from Optional.Present(null), which carries an explicit null.
 */
data class ResaleValueCarModelPresentationDtoFilterInput(
  val and: Optional<List<ResaleValueCarModelPresentationDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<ResaleValueCarModelPresentationDtoFilterInput>?> = Optional.Absent,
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

/*
 * Describes a filter over charging specs, with tests on single fields and nested and/or lists of
 * the same filter type, so conditions can be combined to any depth.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class ChargingSpecDtoFilterInput(
  val and: Optional<List<ChargingSpecDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<ChargingSpecDtoFilterInput>?> = Optional.Absent,
  val firstConnectorId: Optional<IntOperationFilterInput?> = Optional.Absent,
  val firstConnectorName: Optional<StringOperationFilterInput?> = Optional.Absent,
  val secondConnectorId: Optional<IntOperationFilterInput?> = Optional.Absent,
  val secondConnectorName: Optional<StringOperationFilterInput?> = Optional.Absent,
  val wattage: Optional<FloatOperationFilterInput?> = Optional.Absent,
  val floor: Optional<StringOperationFilterInput?> = Optional.Absent,
  val parkingSpace: Optional<IntOperationFilterInput?> = Optional.Absent,
  val parkingSpaceNumber: Optional<StringOperationFilterInput?> = Optional.Absent,
  val weekDayRates: Optional<ListFilterInputTypeOfEvChargingRateDtoFilterInput?> = Optional.Absent,
  val holidayRates: Optional<ListFilterInputTypeOfEvChargingRateDtoFilterInput?> = Optional.Absent,
)

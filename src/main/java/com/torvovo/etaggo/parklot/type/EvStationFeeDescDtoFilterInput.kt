/*
 * Holds a filter on fee descriptions, where the and and or lists nest this same type so conditions
 * can form a tree.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * Fields left as Optional.Absent are omitted from the input, while Optional.Present(null) sends an
 * explicit null.
 */
data class EvStationFeeDescDtoFilterInput(
  val and: Optional<List<EvStationFeeDescDtoFilterInput?>?> = Optional.Absent,
  val or: Optional<List<EvStationFeeDescDtoFilterInput?>?> = Optional.Absent,
  val weekDayDescription: Optional<ListFilterInputTypeOfEvStationChargingRateDtoFilterInput?>
      = Optional.Absent,
  val holidayDescription: Optional<ListFilterInputTypeOfEvStationChargingRateDtoFilterInput?>
      = Optional.Absent,
  val flatRateDescription: Optional<EvStationChargingRateDtoFilterInput?> = Optional.Absent
)

/*
 * Defines a filter argument for charging rate descriptions, with every field defaulting to
 * Optional.Absent and the and/or lists nesting this same class.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class EvStationChargingRateDescDtoFilterInput(
  val and: Optional<List<EvStationChargingRateDescDtoFilterInput>?> =
      Optional.Absent,
  val or: Optional<List<EvStationChargingRateDescDtoFilterInput>?> =
      Optional.Absent,
  val evChargingType: Optional<StringOperationFilterInput?> = Optional.Absent,
  val weekDayDescription: Optional<ListFilterInputTypeOfEvStationChargingRateDtoFilterInput?>
      = Optional.Absent,
  val holidayDescription: Optional<ListFilterInputTypeOfEvStationChargingRateDtoFilterInput?>
      = Optional.Absent,
  val flatRateDescription: Optional<EvStationChargingRateDtoFilterInput?> =
      Optional.Absent,
)

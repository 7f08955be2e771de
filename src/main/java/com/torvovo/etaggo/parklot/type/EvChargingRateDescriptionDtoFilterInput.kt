/*
 * Builds a recursive filter on EvChargingRateDescriptionDto: and/or nest lists of this same input,
 * while the other fields filter the charging type string and the weekday or holiday rate lists.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class EvChargingRateDescriptionDtoFilterInput(
  val and: Optional<List<EvChargingRateDescriptionDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<EvChargingRateDescriptionDtoFilterInput>?> = Optional.Absent,
  val evChargingType: Optional<StringOperationFilterInput?> = Optional.Absent,
  val weekDayDescription: Optional<ListFilterInputTypeOfEvChargingRateDtoFilterInput?> =
      Optional.Absent,
  val holidayDescription: Optional<ListFilterInputTypeOfEvChargingRateDtoFilterInput?> =
      Optional.Absent
)

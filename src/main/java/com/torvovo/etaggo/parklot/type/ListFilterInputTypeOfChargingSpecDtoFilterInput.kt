/*
 * Holds list-filter operators: all, none and some take a ChargingSpecDtoFilterInput and any takes
 * a nullable Boolean. Each defaults to Absent.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class ListFilterInputTypeOfChargingSpecDtoFilterInput(
  val all: Optional<ChargingSpecDtoFilterInput> = Optional.Absent,
  val none: Optional<ChargingSpecDtoFilterInput> = Optional.Absent,
  val some: Optional<ChargingSpecDtoFilterInput> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

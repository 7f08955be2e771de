/*
 * Holds list-filter operators: all, none and some take an EvChargingRateDtoFilterInput and any
 * takes a nullable Boolean. Each defaults to Absent.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class ListFilterInputTypeOfEvChargingRateDtoFilterInput(
  val all: Optional<EvChargingRateDtoFilterInput> = Optional.Absent,
  val none: Optional<EvChargingRateDtoFilterInput> = Optional.Absent,
  val some: Optional<EvChargingRateDtoFilterInput> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

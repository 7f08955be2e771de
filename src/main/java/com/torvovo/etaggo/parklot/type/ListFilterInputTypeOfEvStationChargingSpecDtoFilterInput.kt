/*
 * Same four-field list shape as the charging-rate filter, but over
 * EvStationChargingSpecDtoFilterInput elements; fields left Absent are not serialized.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class ListFilterInputTypeOfEvStationChargingSpecDtoFilterInput(
  val all: Optional<EvStationChargingSpecDtoFilterInput> = Optional.Absent,
  val none: Optional<EvStationChargingSpecDtoFilterInput> = Optional.Absent,
  val some: Optional<EvStationChargingSpecDtoFilterInput> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

/*
 * Describes a filter over charging-spec records as an Apollo query input. Each field takes the
 * operation filter that matches its kind: integer, string or float.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * A field left as Optional.Absent is omitted, while Optional.Present(null) sends an explicit null.
 * The and/or fields take lists of this same type, so conditions can nest to any depth.
 */
data class EvStationChargingSpecDtoFilterInput(
  val and: Optional<List<EvStationChargingSpecDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<EvStationChargingSpecDtoFilterInput>?> = Optional.Absent,
  val firstConnectorId: Optional<IntOperationFilterInput?> = Optional.Absent,
  val firstConnectorName: Optional<StringOperationFilterInput?> = Optional.Absent,
  val secondConnectorId: Optional<IntOperationFilterInput?> = Optional.Absent,
  val secondConnectorName: Optional<StringOperationFilterInput?> = Optional.Absent,
  val wattage: Optional<FloatOperationFilterInput?> = Optional.Absent,
  val floor: Optional<StringOperationFilterInput?> = Optional.Absent,
  val evSpace: Optional<IntOperationFilterInput?> = Optional.Absent,
  val parkingSpaceNumber: Optional<StringOperationFilterInput?> = Optional.Absent,
)

/*
 * Models a filter argument for charging data where each field is an Apollo Optional that defaults
 * to Absent, so a criterion stays out of the sent input until it is set. The and/or lists hold
 * nested instances of this same class to build boolean combinations of conditions.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * Wrapping a field in Optional.Present(null) sends an explicit null, which differs from leaving it
 * Absent.
 */
data class EvStationChargingDtoFilterInput(
  val and: Optional<List<EvStationChargingDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<EvStationChargingDtoFilterInput>?> = Optional.Absent,
  val isDirectCurrent: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val directCurrentSpecifications: Optional<ListFilterInputTypeOfEvStationChargingSpecDtoFilterInput?> = Optional.Absent,
  val directCurrentDescription: Optional<EvStationChargingRateDescDtoFilterInput?> = Optional.Absent,
  val isAlternatingCurrent: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val alternatingCurrentSpecifications: Optional<ListFilterInputTypeOfEvStationChargingSpecDtoFilterInput?> = Optional.Absent,
  val alternatingCurrentDescription: Optional<EvStationChargingRateDescDtoFilterInput?> = Optional.Absent,
  val images: Optional<ListStringOperationFilterInput?> = Optional.Absent,
  val idleFee: Optional<EvStationFeeDescDtoFilterInput?> = Optional.Absent,
  val parkingFee: Optional<EvStationFeeDescDtoFilterInput?> = Optional.Absent,
)

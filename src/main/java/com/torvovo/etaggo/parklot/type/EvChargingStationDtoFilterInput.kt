/*
 * Describes a filter over charging-station records as a GraphQL input value, with one condition
 * per field and and/or lists that nest filters of this same type. The two specification-list
 * fields take list filters, and the two current descriptions take description filters.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * Each field defaults to Optional.Absent, which Apollo leaves out of the serialized input.
 * Optional.Present(null) instead sends an explicit null, which the nullable type parameters allow.
 */
data class EvChargingStationDtoFilterInput(
  val and: Optional<List<EvChargingStationDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<EvChargingStationDtoFilterInput>?> = Optional.Absent,
  val parkingSiteCode: Optional<StringOperationFilterInput?> = Optional.Absent,
  val isDirectCurrent: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val directCurrentSpecifications: Optional<ListFilterInputTypeOfChargingSpecDtoFilterInput?> =
      Optional.Absent,
  val directCurrentDescription: Optional<EvChargingRateDescriptionDtoFilterInput?> =
      Optional.Absent,
  val isAlternatingCurrent: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val alternatingCurrentDescription: Optional<EvChargingRateDescriptionDtoFilterInput?> =
      Optional.Absent,
  val alternatingCurrentSpecifications: Optional<ListFilterInputTypeOfChargingSpecDtoFilterInput?> =
      Optional.Absent,
  val totalParkingSpace: Optional<IntOperationFilterInput?> = Optional.Absent,
  val fullImage: Optional<StringOperationFilterInput?> = Optional.Absent,
  val gridNumberImage: Optional<StringOperationFilterInput?> = Optional.Absent,
  val chargePileImage: Optional<StringOperationFilterInput?> = Optional.Absent,
  val infoImage: Optional<StringOperationFilterInput?> = Optional.Absent
)

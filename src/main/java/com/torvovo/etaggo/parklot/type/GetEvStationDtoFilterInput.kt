/*
 * Describes a filter over EV station records as an Apollo GraphQL input object, where each field
 * carries its own operation filter type and the and/or fields nest more filters of the same class.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * Every field defaults to Optional.Absent, so callers set only what they need; Absent differs from
 * Optional.Present(null), which sends an explicit null. The and/or lists hold this same class, so
 * filters can nest to any depth.
 */
data class GetEvStationDtoFilterInput(
  val and: Optional<List<GetEvStationDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<GetEvStationDtoFilterInput>?> = Optional.Absent,
  val id: Optional<StringOperationFilterInput?> = Optional.Absent,
  val hasContract: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val siteName: Optional<StringOperationFilterInput?> = Optional.Absent,
  val city: Optional<StringOperationFilterInput?> = Optional.Absent,
  val dist: Optional<StringOperationFilterInput?> = Optional.Absent,
  val siteAddress: Optional<StringOperationFilterInput?> = Optional.Absent,
  val latitude: Optional<StringOperationFilterInput?> = Optional.Absent,
  val longitude: Optional<StringOperationFilterInput?> = Optional.Absent,
  val sitePhone: Optional<StringOperationFilterInput?> = Optional.Absent,
  val businessTime: Optional<StringOperationFilterInput?> = Optional.Absent,
  val totalChargeSpace: Optional<EvStationTotalChargeSpaceDtoFilterInput?> = Optional.Absent,
  val memo: Optional<StringOperationFilterInput?> = Optional.Absent,
  val businessStatus: Optional<IntOperationFilterInput?> = Optional.Absent,
  val isScanToChargeEnabled: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val isPlugAndChargeEnabled: Optional<BooleanOperationFilterInput?> = Optional.Absent,
  val evChargingStation: Optional<EvStationChargingDtoFilterInput?> = Optional.Absent
)

/*
 * Describes a filter over charging-rate records as an Apollo query input. Every condition defaults
 * to Optional.Absent, so unset fields are left out of the request, and and/or nest further filters
 * of this same type.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class EvStationChargingRateDtoFilterInput(
  val and: Optional<List<EvStationChargingRateDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<EvStationChargingRateDtoFilterInput>?> = Optional.Absent,
  val timeArea: Optional<StringOperationFilterInput?> = Optional.Absent,
  val rate: Optional<DecimalOperationFilterInput?> = Optional.Absent,
  val unit: Optional<StringOperationFilterInput?> = Optional.Absent,
  val per: Optional<IntOperationFilterInput?> = Optional.Absent,
  val remark: Optional<StringOperationFilterInput?> = Optional.Absent,
)

/*
 * Filters charge-space records by a string description and an integer space count, with and and or
 * lists nesting further filters of this type.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class EvStationTotalChargeSpaceDtoFilterInput(
  val and: Optional<List<EvStationTotalChargeSpaceDtoFilterInput?>?> = Optional.Absent,
  val or: Optional<List<EvStationTotalChargeSpaceDtoFilterInput?>?> = Optional.Absent,
  val description: Optional<StringOperationFilterInput?> = Optional.Absent,
  val space: Optional<IntOperationFilterInput?> = Optional.Absent
)

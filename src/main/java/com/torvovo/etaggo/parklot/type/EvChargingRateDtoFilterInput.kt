/*
 * Describes a filter over charging-rate records as a GraphQL input value. Each field carries one
 * condition, and the and/or lists nest filters of this same type.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * Every field defaults to Optional.Absent, so a default-constructed instance sets no condition.
 */
data class EvChargingRateDtoFilterInput(
  val and: Optional<List<EvChargingRateDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<EvChargingRateDtoFilterInput>?> = Optional.Absent,
  val timeArea: Optional<StringOperationFilterInput?> = Optional.Absent,
  val rate: Optional<DecimalOperationFilterInput?> = Optional.Absent,
  val unit: Optional<StringOperationFilterInput?> = Optional.Absent,
  val per: Optional<IntOperationFilterInput?> = Optional.Absent
)

/*
 * Holds one optional numeric operand per comparison operator, each a Double, or a list of Doubles
 * for the in and nin operators, to form a floating-point filter condition.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

/**
 * Each field defaults to Optional.Absent and is then left out when sent; Optional.Present(null)
 * instead sends an explicit null.
 */
data class FloatOperationFilterInput(
  val eq: Optional<Double?> = Optional.Absent,
  val neq: Optional<Double?> = Optional.Absent,
  val `in`: Optional<List<Double?>?> = Optional.Absent,
  val nin: Optional<List<Double?>?> = Optional.Absent,
  val gt: Optional<Double?> = Optional.Absent,
  val ngt: Optional<Double?> = Optional.Absent,
  val gte: Optional<Double?> = Optional.Absent,
  val ngte: Optional<Double?> = Optional.Absent,
  val lt: Optional<Double?> = Optional.Absent,
  val nlt: Optional<Double?> = Optional.Absent,
  val lte: Optional<Double?> = Optional.Absent,
  val nlte: Optional<Double?> = Optional.Absent,
)

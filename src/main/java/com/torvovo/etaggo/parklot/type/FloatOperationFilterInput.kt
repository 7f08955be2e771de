/*
 * Carries comparison operators for a floating-point field, and each one is left out of the request
 * while it stays Optional.Absent.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * The name in needs backquotes because it is a Kotlin keyword; in and nin take lists of Double,
 * and every other field takes a single Double.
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
  val nlte: Optional<Double?> = Optional.Absent
)

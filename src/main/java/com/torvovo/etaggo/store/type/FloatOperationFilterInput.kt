/*
 * Holds the comparison operators a GraphQL filter applies to a Float field, each carrying a Kotlin
 * Double.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

/**
 * Each operator defaults to Optional.Absent and is then left out of the input, while
 * Optional.Present(null) sends an explicit null.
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

/*
 * Holds comparison operators for filtering a decimal field; each defaults to Optional.Absent, so
 * only operators wrapped in Optional.Present are sent.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class DecimalOperationFilterInput(
  val eq: Optional<Any?> = Optional.Absent,
  val neq: Optional<Any?> = Optional.Absent,
  val `in`: Optional<List<Any?>?> = Optional.Absent,
  val nin: Optional<List<Any?>?> = Optional.Absent,
  val gt: Optional<Any?> = Optional.Absent,
  val ngt: Optional<Any?> = Optional.Absent,
  val gte: Optional<Any?> = Optional.Absent,
  val ngte: Optional<Any?> = Optional.Absent,
  val lt: Optional<Any?> = Optional.Absent,
  val nlt: Optional<Any?> = Optional.Absent,
  val lte: Optional<Any?> = Optional.Absent,
  val nlte: Optional<Any?> = Optional.Absent
)

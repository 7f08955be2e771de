/*
 * Filter input of comparison conditions on DateTime values, each typed as Any and left
 * Optional.Absent unless the caller sets it.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class DateTimeOperationFilterInput(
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

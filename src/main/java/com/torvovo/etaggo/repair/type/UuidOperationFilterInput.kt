/*
 * Describes a GraphQL UUID filter input with equality, list membership and ordering operators,
 * each with a negated form.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

data class UuidOperationFilterInput(
  val eq: Optional<Any?> = Optional.Absent,
  val neq: Optional<Any?> = Optional.Absent,
  val `in`: Optional<kotlin.collections.List<Any?>?> = Optional.Absent,
  val nin: Optional<kotlin.collections.List<Any?>?> = Optional.Absent,
  val gt: Optional<Any?> = Optional.Absent,
  val ngt: Optional<Any?> = Optional.Absent,
  val gte: Optional<Any?> = Optional.Absent,
  val ngte: Optional<Any?> = Optional.Absent,
  val lt: Optional<Any?> = Optional.Absent,
  val nlt: Optional<Any?> = Optional.Absent,
  val lte: Optional<Any?> = Optional.Absent,
  val nlte: Optional<Any?> = Optional.Absent
)

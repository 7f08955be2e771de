/*
 * Describes a GraphQL string filter input in which each property is one operator, and `and` and
 * `or` hold nested filters of this same type to combine conditions.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

/**
 * Optional.Absent leaves an operator out of the sent input entirely, while Optional.Present(null)
 * sends an explicit null, so the two are not interchangeable.
 */
data class StringOperationFilterInput(
  val and: Optional<kotlin.collections.List<StringOperationFilterInput>?> = Optional.Absent,
  val or: Optional<kotlin.collections.List<StringOperationFilterInput>?> = Optional.Absent,
  val eq: Optional<kotlin.String?> = Optional.Absent,
  val neq: Optional<kotlin.String?> = Optional.Absent,
  val contains: Optional<kotlin.String?> = Optional.Absent,
  val ncontains: Optional<kotlin.String?> = Optional.Absent,
  val `in`: Optional<kotlin.collections.List<kotlin.String>?> = Optional.Absent,
  val nin: Optional<kotlin.collections.List<kotlin.String>?> = Optional.Absent,
  val startsWith: Optional<kotlin.String?> = Optional.Absent,
  val nstartsWith: Optional<kotlin.String?> = Optional.Absent,
  val endsWith: Optional<kotlin.String?> = Optional.Absent,
  val nendsWith: Optional<kotlin.String?> = Optional.Absent
)

/*
 * Holds an integer filter for a GraphQL input, with one optional comparison per field, so a caller
 * sets only the comparisons it needs.
 */
package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.Optional

/**
 * Each field defaults to Optional.Absent, which Apollo leaves out of the request, while
 * Optional.Present(null) sends an explicit null; the in and nin lists may be null or contain
 * nulls.
 */
data class IntOperationFilterInput(
  val eq: Optional<Int> = Optional.Absent,
  val neq: Optional<Int> = Optional.Absent,
  val `in`: Optional<List<Int?>?> = Optional.Absent,
  val nin: Optional<List<Int?>?> = Optional.Absent,
  val gt: Optional<Int> = Optional.Absent,
  val ngt: Optional<Int> = Optional.Absent,
  val gte: Optional<Int> = Optional.Absent,
  val ngte: Optional<Int> = Optional.Absent,
  val lt: Optional<Int> = Optional.Absent,
  val nlt: Optional<Int> = Optional.Absent,
  val lte: Optional<Int> = Optional.Absent,
  val nlte: Optional<Int> = Optional.Absent,
)

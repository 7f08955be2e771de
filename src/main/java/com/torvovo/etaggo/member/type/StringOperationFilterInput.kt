/*
 * Describes a string filter whose operators all default to Optional.Absent, so a caller sets only
 * the ones it needs.
 */
package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.Optional

/**
 * The and and or lists hold filters of this same type, so conditions can be nested to any depth.
 */
data class StringOperationFilterInput(
  val and: Optional<List<StringOperationFilterInput>> = Optional.Absent,
  val or: Optional<List<StringOperationFilterInput>> = Optional.Absent,
  val eq: Optional<String?> = Optional.Absent,
  val neq: Optional<String?> = Optional.Absent,
  val contains: Optional<String?> = Optional.Absent,
  val ncontains: Optional<String?> = Optional.Absent,
  val `in`: Optional<List<String?>?> = Optional.Absent,
  val nin: Optional<List<String?>?> = Optional.Absent,
  val startsWith: Optional<String?> = Optional.Absent,
  val nstartsWith: Optional<String?> = Optional.Absent,
  val endsWith: Optional<String?> = Optional.Absent,
  val nendsWith: Optional<String?> = Optional.Absent
)

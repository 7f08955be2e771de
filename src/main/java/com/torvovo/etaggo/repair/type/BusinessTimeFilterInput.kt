/*
 * Filter on business-time entries that nests through and/or lists; Absent fields are omitted,
 * unlike Present(null), which sends an explicit null.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

data class BusinessTimeFilterInput(
  val and: Optional<List<BusinessTimeFilterInput>> = Optional.Absent,
  val or: Optional<List<BusinessTimeFilterInput>> = Optional.Absent,
  val week: Optional<StringOperationFilterInput?> = Optional.Absent,
  val start: Optional<StringOperationFilterInput?> = Optional.Absent,
  val end: Optional<StringOperationFilterInput?> = Optional.Absent,
)

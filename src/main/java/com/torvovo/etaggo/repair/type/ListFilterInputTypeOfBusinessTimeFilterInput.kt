/*
 * Apollo GraphQL input that filters a list by matching its elements against a
 * BusinessTimeFilterInput, with a separate Boolean any flag.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

data class ListFilterInputTypeOfBusinessTimeFilterInput(
  val all: Optional<BusinessTimeFilterInput?> = Optional.Absent,
  val none: Optional<BusinessTimeFilterInput?> = Optional.Absent,
  val some: Optional<BusinessTimeFilterInput?> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent,
)

/*
 * Filters a list of opening-hours entries in a GraphQL input, with element filters under all, none
 * and some, plus a Boolean any.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class ListFilterInputTypeOfOpeningHoursDataFilterInput(
  val all: Optional<OpeningHoursDataFilterInput?> = Optional.Absent,
  val none: Optional<OpeningHoursDataFilterInput?> = Optional.Absent,
  val some: Optional<OpeningHoursDataFilterInput?> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

/*
 * Filters a list of parking entries the same way; every field defaults to Absent, so any field
 * left unset is omitted from the request.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class ListFilterInputTypeOfParkingDataFilterInput(
  val all: Optional<ParkingDataFilterInput?> = Optional.Absent,
  val none: Optional<ParkingDataFilterInput?> = Optional.Absent,
  val some: Optional<ParkingDataFilterInput?> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

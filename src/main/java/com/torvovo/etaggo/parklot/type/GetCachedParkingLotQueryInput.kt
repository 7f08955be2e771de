/*
 * Bundles optional lot code, coordinates, range radius and datetime into one input; any field left
 * at Optional.Absent is omitted from the query.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class GetCachedParkingLotQueryInput(
  val lotCode: Optional<String> = Optional.Absent,
  val latitude: Optional<String> = Optional.Absent,
  val longitude: Optional<String> = Optional.Absent,
  val rangeRadius: Optional<Double> = Optional.Absent,
  val currentDatetime: Optional<Any?> = Optional.Absent
)

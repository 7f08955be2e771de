/*
 * Holds optional lookup arguments for a shop query: a code plus a longitude/latitude pair.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

data class GetShopQueryInput(
  val code: Optional<String?> = Optional.Absent,
  val longitude: Optional<Double?> = Optional.Absent,
  val latitude: Optional<Double?> = Optional.Absent
)

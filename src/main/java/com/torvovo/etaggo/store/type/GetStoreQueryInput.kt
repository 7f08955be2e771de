/*
 * Carries the arguments of a store lookup, by parking or store number or by a latitude and
 * longitude with a radius.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

/**
 * Unset fields stay Optional.Absent and are omitted; currentDatetime is typed Any?, so its value
 * gets no Kotlin type check.
 */
data class GetStoreQueryInput(
  val parkingNo: Optional<String?> = Optional.Absent,
  val storeNo: Optional<String?> = Optional.Absent,
  val latitude: Optional<String?> = Optional.Absent,
  val longitude: Optional<String?> = Optional.Absent,
  val rangeRadius: Optional<Double?> = Optional.Absent,
  val currentDatetime: Optional<Any?> = Optional.Absent,
  val isSortByExclusiveOffer: Optional<Boolean?> = Optional.Absent
)

/*
 * Describes a GraphQL filter over a list of discount settings: all, none and some each carry an
 * element filter, and any is a Boolean.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class ListFilterInputTypeOfDiscountSettingDataFilterInput(
  val all: Optional<DiscountSettingDataFilterInput?> = Optional.Absent,
  val none: Optional<DiscountSettingDataFilterInput?> = Optional.Absent,
  val some: Optional<DiscountSettingDataFilterInput?> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

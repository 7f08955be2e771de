/*
 * Describes a filter for discount settings that combines string, int and decimal operation
 * filters.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class DiscountSettingDataFilterInput(
  val and: Optional<List<DiscountSettingDataFilterInput>?> = Optional.Absent,
  val or: Optional<List<DiscountSettingDataFilterInput>?> = Optional.Absent,
  val carType: Optional<StringOperationFilterInput?> = Optional.Absent,
  val amount: Optional<IntOperationFilterInput?> = Optional.Absent,
  val hour: Optional<DecimalOperationFilterInput?> = Optional.Absent
)

/*
 * Filter input of optional equal and not-equal Boolean conditions, each absent unless set.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class BooleanOperationFilterInput(
  val eq: Optional<Boolean?> = Optional.Absent,
  val neq: Optional<Boolean?> = Optional.Absent
)

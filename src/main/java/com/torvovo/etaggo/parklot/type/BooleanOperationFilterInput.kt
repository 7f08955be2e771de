/*
 * Holds optional equal and not-equal tests for filtering a boolean value.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class BooleanOperationFilterInput(
  val eq: Optional<Boolean?> = Optional.Absent,
  val neq: Optional<Boolean?> = Optional.Absent,
)

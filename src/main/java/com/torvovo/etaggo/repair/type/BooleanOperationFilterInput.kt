/*
 * Boolean equality filter; each operand is omitted unless set.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

data class BooleanOperationFilterInput(
  val eq: Optional<Boolean?> = Optional.Absent,
  val neq: Optional<Boolean?> = Optional.Absent,
)

/*
 * Groups four optional list conditions, three wrapping an IntOperationFilterInput and one a
 * nullable Boolean; fields left Absent are not sent.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class ListIntOperationFilterInput(
  val all: Optional<IntOperationFilterInput> = Optional.Absent,
  val none: Optional<IntOperationFilterInput> = Optional.Absent,
  val some: Optional<IntOperationFilterInput> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

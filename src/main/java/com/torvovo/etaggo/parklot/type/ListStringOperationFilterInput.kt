/*
 * Apollo input applying StringOperationFilterInput criteria to a list of strings; Present(null) on
 * any sends an explicit null.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class ListStringOperationFilterInput(
  val all: Optional<StringOperationFilterInput> = Optional.Absent,
  val none: Optional<StringOperationFilterInput> = Optional.Absent,
  val some: Optional<StringOperationFilterInput> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

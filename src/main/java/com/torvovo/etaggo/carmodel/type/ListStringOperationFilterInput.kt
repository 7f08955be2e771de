/*
 * Holds conditions on a list of strings, matching elements through all, none or some; unset fields
 * stay Absent.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.Optional

data class ListStringOperationFilterInput(
  val all: Optional<StringOperationFilterInput?> = Optional.Absent,
  val none: Optional<StringOperationFilterInput?> = Optional.Absent,
  val some: Optional<StringOperationFilterInput?> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent
)

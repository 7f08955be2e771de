/*
 * Apollo GraphQL list filter whose all, none and some conditions are StringOperationFilterInput
 * values; properties left Optional.Absent are not sent.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

data class ListStringOperationFilterInput(
  val all: Optional<StringOperationFilterInput?> = Optional.Absent,
  val none: Optional<StringOperationFilterInput?> = Optional.Absent,
  val some: Optional<StringOperationFilterInput?> = Optional.Absent,
  val any: Optional<Boolean?> = Optional.Absent,
)

/*
 * Describes one string filter sent as GraphQL input: every operator starts as Optional.absent() so
 * unset ones can be left out, while and/or hold lists of further filters of this same type,
 * letting conditions nest to any depth.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class StringOperationFilterInput(
  val and: Optional<List<StringOperationFilterInput>?> = Optional.absent(),
  val or: Optional<List<StringOperationFilterInput>?> = Optional.absent(),
  val eq: Optional<String?> = Optional.absent(),
  val neq: Optional<String?> = Optional.absent(),
  val contains: Optional<String?> = Optional.absent(),
  val ncontains: Optional<String?> = Optional.absent(),
  val `in`: Optional<List<String?>?> = Optional.absent(),
  val nin: Optional<List<String?>?> = Optional.absent(),
  val startsWith: Optional<String?> = Optional.absent(),
  val nstartsWith: Optional<String?> = Optional.absent(),
  val endsWith: Optional<String?> = Optional.absent(),
  val nendsWith: Optional<String?> = Optional.absent()
)

/*
 * Builds a nestable filter: the and and or lists hold further instances of this same type, while
 * the other fields take string conditions.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.Optional

/**
 * Each field left Absent is omitted, so a default instance sets no condition.
 */
data class GetManagerDtoFilterInput(
  val and: Optional<List<GetManagerDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<GetManagerDtoFilterInput>?> = Optional.Absent,
  val name: Optional<StringOperationFilterInput?> = Optional.Absent,
  val message: Optional<StringOperationFilterInput?> = Optional.Absent,
  val image: Optional<StringOperationFilterInput?> = Optional.Absent,
)

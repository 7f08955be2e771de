/*
 * Models a GraphQL filter input for weekday fee records with Apollo's Optional, so each field can
 * be omitted, sent as null, or given an operation filter; the and/or lists nest further filters of
 * this same type.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * All properties default to Optional.Absent, so WeekDayFeeDtoFilterInput() omits every field; the
 * numbered time fields take string filters, while unit and amount fields take integer ones.
 */
data class WeekDayFeeDtoFilterInput(
  val and: Optional<List<WeekDayFeeDtoFilterInput>?> = Optional.Absent,
  val or: Optional<List<WeekDayFeeDtoFilterInput>?> = Optional.Absent,
  val parkingSiteSn: Optional<IntOperationFilterInput?> = Optional.Absent,
  val channelId: Optional<StringOperationFilterInput?> = Optional.Absent,
  val totalRate: Optional<StringOperationFilterInput?> = Optional.Absent,
  val limitRate: Optional<StringOperationFilterInput?> = Optional.Absent,
  val time1: Optional<StringOperationFilterInput?> = Optional.Absent,
  val unit1: Optional<IntOperationFilterInput?> = Optional.Absent,
  val amount1: Optional<IntOperationFilterInput?> = Optional.Absent,
  val time2: Optional<StringOperationFilterInput?> = Optional.Absent,
  val unit2: Optional<IntOperationFilterInput?> = Optional.Absent,
  val amount2: Optional<IntOperationFilterInput?> = Optional.Absent,
  val time3: Optional<StringOperationFilterInput?> = Optional.Absent,
  val unit3: Optional<IntOperationFilterInput?> = Optional.Absent,
  val amount3: Optional<IntOperationFilterInput?> = Optional.Absent
)

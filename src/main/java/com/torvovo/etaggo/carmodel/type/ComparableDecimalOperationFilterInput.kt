/*
 * Holds one comparison filter over Decimal values: equality, set membership and ordered
 * comparisons, each with a negated form.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.Optional

/**
 * Every operator defaults to Optional.Absent, so only operators wrapped in Present are part of the
 * input. Values are typed Any? to match Decimal's kotlin.Any mapping, and in is backquoted because
 * it is a Kotlin keyword.
 */
public data class ComparableDecimalOperationFilterInput(
  public val eq: Optional<Any?> = Optional.Absent,
  public val neq: Optional<Any?> = Optional.Absent,
  public val `in`: Optional<List<Any?>?> = Optional.Absent,
  public val nin: Optional<List<Any?>?> = Optional.Absent,
  public val gt: Optional<Any?> = Optional.Absent,
  public val ngt: Optional<Any?> = Optional.Absent,
  public val gte: Optional<Any?> = Optional.Absent,
  public val ngte: Optional<Any?> = Optional.Absent,
  public val lt: Optional<Any?> = Optional.Absent,
  public val nlt: Optional<Any?> = Optional.Absent,
  public val lte: Optional<Any?> = Optional.Absent,
  public val nlte: Optional<Any?> = Optional.Absent,
)

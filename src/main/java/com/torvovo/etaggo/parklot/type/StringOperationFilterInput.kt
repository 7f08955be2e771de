/*
 * Holds string comparison operators as one input value, where and and or nest further instances of
 * the same type so conditions can be combined into a tree.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

/**
 * Every field defaults to Optional.Absent, which keeps an unset operator apart from one explicitly
 * given as null through Optional.Present.
 */
data class StringOperationFilterInput(
    val and: Optional<List<StringOperationFilterInput>?> = Optional.Absent,
    val or: Optional<List<StringOperationFilterInput>?> = Optional.Absent,
    val eq: Optional<String?> = Optional.Absent,
    val neq: Optional<String?> = Optional.Absent,
    val contains: Optional<String?> = Optional.Absent,
    val ncontains: Optional<String?> = Optional.Absent,
    val `in`: Optional<List<String?>?> = Optional.Absent,
    val nin: Optional<List<String?>?> = Optional.Absent,
    val startsWith: Optional<String?> = Optional.Absent,
    val nstartsWith: Optional<String?> = Optional.Absent,
    val endsWith: Optional<String?> = Optional.Absent,
    val nendsWith: Optional<String?> = Optional.Absent
)

/*
 * Holds the conditions of a GraphQL string filter input; every field defaults to Optional.Absent
 * to mark it unset, as distinct from Optional.Present(null), and the and/or lists nest filters of
 * this same type to combine conditions recursively.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.Optional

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

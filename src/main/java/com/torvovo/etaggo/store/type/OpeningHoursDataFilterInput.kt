/*
 * Holds filter conditions on opening-hours data as GraphQL input; any field left as
 * Optional.Absent is left out of the input that is sent.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class OpeningHoursDataFilterInput(
    val and: Optional<List<OpeningHoursDataFilterInput>?> = Optional.Absent,
    val or: Optional<List<OpeningHoursDataFilterInput>?> = Optional.Absent,
    val dayOfWeek: Optional<IntOperationFilterInput?> = Optional.Absent,
    val isOpen: Optional<BooleanOperationFilterInput?> = Optional.Absent,
    val openingTime1: Optional<StringOperationFilterInput?> = Optional.Absent,
    val closingTime1: Optional<StringOperationFilterInput?> = Optional.Absent,
    val openingTime2: Optional<StringOperationFilterInput?> = Optional.Absent,
    val closingTime2: Optional<StringOperationFilterInput?> = Optional.Absent
)

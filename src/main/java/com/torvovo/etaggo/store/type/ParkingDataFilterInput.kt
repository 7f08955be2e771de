/*
 * Holds filter conditions on parking records as GraphQL input; each field is an Optional that
 * defaults to Absent, so it is left out of what is sent unless it is set.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.Optional

data class ParkingDataFilterInput(
    val and: Optional<List<ParkingDataFilterInput>?> = Optional.Absent,
    val or: Optional<List<ParkingDataFilterInput>?> = Optional.Absent,
    val parkingNo: Optional<StringOperationFilterInput?> = Optional.Absent,
    val parkingName: Optional<StringOperationFilterInput?> = Optional.Absent,
    val channelId: Optional<StringOperationFilterInput?> = Optional.Absent,
    val channelName: Optional<StringOperationFilterInput?> = Optional.Absent,
    val distance: Optional<IntOperationFilterInput?> = Optional.Absent,
    val address: Optional<StringOperationFilterInput?> = Optional.Absent,
    val longitude: Optional<StringOperationFilterInput?> = Optional.Absent,
    val latitude: Optional<StringOperationFilterInput?> = Optional.Absent,
    val createdAt: Optional<DateTimeOperationFilterInput?> = Optional.Absent
)

/*
 * Holds an integer filter as twelve comparison operators, each an Optional. Absent leaves the key
 * out of the request, while Present(null) sends an explicit null;
 * IntOperationFilterInput_InputAdapter writes the object.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.Optional

data class IntOperationFilterInput(
  val eq: Optional<Int?> = Optional.Absent,
  val neq: Optional<Int?> = Optional.Absent,
  val `in`: Optional<List<Int?>?> = Optional.Absent,
  val nin: Optional<List<Int?>?> = Optional.Absent,
  val gt: Optional<Int?> = Optional.Absent,
  val ngt: Optional<Int?> = Optional.Absent,
  val gte: Optional<Int?> = Optional.Absent,
  val ngte: Optional<Int?> = Optional.Absent,
  val lt: Optional<Int?> = Optional.Absent,
  val nlt: Optional<Int?> = Optional.Absent,
  val lte: Optional<Int?> = Optional.Absent,
  val nlte: Optional<Int?> = Optional.Absent
)

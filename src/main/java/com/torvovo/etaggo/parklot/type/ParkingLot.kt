/*
 * Holds schema metadata for ParkingLot: one argument definition for each argument of each query
 * field, plus the object type handle.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

/**
 * Root query type of the parking-lot endpoint.
 */
class ParkingLot {
  companion object {
    /**
     * queryParkingLot and queryEvStation both take input and where, so the same names appear twice
     * as separate definitions.
     */
    public val __queryParkingLot_input: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("input").build()

    public val __queryParkingLot_where: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("where").build()

    public val __queryEvStation_input: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("input").build()

    public val __queryEvStation_where: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("where").build()

    public val type: ObjectType = ObjectType.Builder("ParkingLot").build()
  }
}

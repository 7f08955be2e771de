package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

/**
 * Carries no fields, only the ObjectType named after the schema type.
 */
public class EvStationTotalChargeSpaceDto {
  public companion object {
    /**
     * A properly initialized ObjectType instance of this class
     */
    public val type: ObjectType = ObjectType.Builder("EvStationTotalChargeSpaceDto").build()
  }
}

/*
 * Maps the schema scalar Float to the Kotlin type kotlin.Double.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.CustomScalarType

public class GraphQLFloat {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Float", "kotlin.Double")
  }
}

/*
 * Maps the schema scalar ID to the Kotlin type kotlin.String.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.CustomScalarType

public class GraphQLID {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("ID", "kotlin.String")
  }
}

/*
 * Maps the schema scalar Boolean to the Kotlin type kotlin.Boolean.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.CustomScalarType

public class GraphQLBoolean {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}

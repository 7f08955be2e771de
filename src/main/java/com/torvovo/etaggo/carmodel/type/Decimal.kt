/*
 * Maps the schema scalar Decimal to the Kotlin type name kotlin.Any.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.CustomScalarType

public class Decimal {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Decimal", "kotlin.Any")
  }
}

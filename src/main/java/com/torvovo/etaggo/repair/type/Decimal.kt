/*
 * Gives Apollo the GraphQL scalar "Decimal", mapped to the Kotlin class kotlin.Any.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.CustomScalarType

class Decimal {
  companion object {
    val type: CustomScalarType = CustomScalarType("Decimal", "kotlin.Any")
  }
}

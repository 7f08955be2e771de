/*
 * Registers the GraphQL custom scalar Decimal with Apollo, mapped to Kotlin Any.
 */
package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.CustomScalarType

class Decimal {
  companion object {
    val type: CustomScalarType = CustomScalarType("Decimal", "kotlin.Any")
  }
}

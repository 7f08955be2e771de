/*
 * Describes the GraphQL Int scalar, whose Kotlin class name is kotlin.Int.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLInt {
  companion object {
    val type: CustomScalarType = CustomScalarType("Int", "kotlin.Int")
  }
}

/*
 * Gives Apollo the GraphQL scalar "Boolean", mapped to the Kotlin class kotlin.Boolean.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLBoolean {
  companion object {
    val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}

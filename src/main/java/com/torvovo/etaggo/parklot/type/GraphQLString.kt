/*
 * Describes the GraphQL String scalar, whose Kotlin class name is kotlin.String.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLString {
  companion object {
    val type: CustomScalarType = CustomScalarType("String", "kotlin.String")
  }
}

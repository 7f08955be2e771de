/*
 * Describes the GraphQL Float scalar, whose Kotlin class name is kotlin.Double.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLFloat {
  companion object {
    val type: CustomScalarType = CustomScalarType("Float", "kotlin.Double")
  }
}

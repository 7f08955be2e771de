/*
 * Maps the GraphQL ID scalar to kotlin.String through one shared CustomScalarType.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.CustomScalarType

class GraphQLID {
  companion object {
    val type: CustomScalarType = CustomScalarType("ID", "kotlin.String")
  }
}

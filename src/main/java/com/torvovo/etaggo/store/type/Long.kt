/*
 * Declares the GraphQL custom scalar Long, whose values Kotlin sees as kotlin.Any.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.CustomScalarType

class Long {
  companion object {
    val type: CustomScalarType = CustomScalarType("Long", "kotlin.Any")
  }
}

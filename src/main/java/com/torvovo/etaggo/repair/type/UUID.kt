/*
 * Declares the GraphQL UUID custom scalar, mapped to kotlin.Any.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.CustomScalarType

class UUID {
  companion object {
    val type: CustomScalarType = CustomScalarType("UUID", "kotlin.Any")
  }
}

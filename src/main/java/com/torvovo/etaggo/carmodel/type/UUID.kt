/*
 * Declares the GraphQL UUID custom scalar, mapped to kotlin.Any in Kotlin.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.CustomScalarType

class UUID {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "UUID",
      className = "kotlin.Any",
    )
  }
}

/*
 * Declares the GraphQL DateTime custom scalar, mapped to kotlin.Any, so its values stay untyped.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.CustomScalarType

class DateTime {
  companion object {
    val type: CustomScalarType = CustomScalarType("DateTime", "kotlin.Any")
  }
}

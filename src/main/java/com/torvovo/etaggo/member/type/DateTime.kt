/*
 * Registers the GraphQL custom scalar DateTime with Apollo, mapped to Kotlin Any.
 */
package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.CustomScalarType

class DateTime {
  companion object {
    val type: CustomScalarType = CustomScalarType("DateTime", "kotlin.Any")
  }
}

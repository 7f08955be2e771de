package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.CustomScalarType

/**
 * The `String` scalar type represents textual data, represented as UTF-8
 * character sequences. The String type is most often used by GraphQL to
 * represent free-form human-readable text.
 */
class GraphQLString {
  companion object {
    /**
     * String and ID both map to kotlin.String, so they share one Kotlin type.
     */
    val type: CustomScalarType = CustomScalarType("String", "kotlin.String")
  }
}

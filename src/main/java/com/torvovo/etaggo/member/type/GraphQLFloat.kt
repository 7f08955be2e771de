package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.CustomScalarType

/**
 * The `Float` scalar type represents signed double-precision fractional
 * values as specified by IEEE 754.
 */
class GraphQLFloat {
  companion object {
    /**
     * Float maps to kotlin.Double, not kotlin.Float, so double precision is kept.
     */
    val type: CustomScalarType = CustomScalarType("Float", "kotlin.Double")
  }
}

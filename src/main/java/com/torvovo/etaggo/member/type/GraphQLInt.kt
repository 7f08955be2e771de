package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.CustomScalarType

/**
 * The `Int` scalar type represents non-fractional signed whole numeric
 * values. Int can represent values between -(2^31) and 2^31 - 1.
 */
class GraphQLInt {
  companion object {
    /**
     * kotlin.Int is 32-bit, matching the -(2^31) to 2^31 - 1 range.
     */
    val type: CustomScalarType = CustomScalarType("Int", "kotlin.Int")
  }
}

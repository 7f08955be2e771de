/*
 * Apollo type descriptor for the GraphQL object GetMemberCouponDto, built with only its name.
 */
package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.ObjectType

class GetMemberCouponDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetMemberCouponDto").build()
  }
}

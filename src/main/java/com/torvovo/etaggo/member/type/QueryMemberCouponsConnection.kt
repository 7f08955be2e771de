package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.ObjectType

/**
 * A connection to a list of items.
 */
class QueryMemberCouponsConnection {
  companion object {
    /**
     * Only the type name is set; no fields or interfaces are attached.
     */
    val type: ObjectType = ObjectType.Builder("QueryMemberCouponsConnection").build()
  }
}

/*
 * Names the GraphQL object type PageInfo as one shared ObjectType value.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.ObjectType

class PageInfo {
  companion object {
    public val type: ObjectType = ObjectType.Builder("PageInfo").build()
  }
}

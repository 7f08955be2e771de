/*
 * Exposes the GraphQL type PageInfo as a static Apollo ObjectType descriptor.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class PageInfo {
  companion object {
    val type: ObjectType = ObjectType.Builder("PageInfo").build()
  }
}

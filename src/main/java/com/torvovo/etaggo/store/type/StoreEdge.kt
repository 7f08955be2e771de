/*
 * Names the GraphQL object type StoreEdge as one shared ObjectType value.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.ObjectType

class StoreEdge {
  companion object {
    public val type: ObjectType = ObjectType.Builder("StoreEdge").build()
  }
}

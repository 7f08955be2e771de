/*
 * Names the GraphQL object type StoreConnection as one shared ObjectType value.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.ObjectType

class StoreConnection {
  companion object {
    public val type: ObjectType = ObjectType.Builder("StoreConnection").build()
  }
}

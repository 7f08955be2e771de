/*
 * Describes the GraphQL object type GetStoreDto as one ObjectType, built once on the companion.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.ObjectType

class GetStoreDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetStoreDto").build()
  }
}

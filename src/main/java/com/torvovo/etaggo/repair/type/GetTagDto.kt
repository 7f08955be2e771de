/*
 * Exposes a GraphQL object type descriptor named GetTagDto through a companion property.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class GetTagDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetTagDto").build()
  }
}

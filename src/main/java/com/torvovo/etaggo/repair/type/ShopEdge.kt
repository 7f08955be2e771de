/*
 * Builds the schema object type ShopEdge once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class ShopEdge {
  companion object {
    val type: ObjectType = ObjectType.Builder("ShopEdge").build()
  }
}

/*
 * Builds the schema object type ShopConnection once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class ShopConnection {
  companion object {
    val type: ObjectType = ObjectType.Builder("ShopConnection").build()
  }
}

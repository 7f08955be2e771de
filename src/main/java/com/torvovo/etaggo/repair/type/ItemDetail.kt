/*
 * Builds the schema object type ItemDetail once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class ItemDetail {
  companion object {
    val type: ObjectType = ObjectType.Builder("ItemDetail").build()
  }
}

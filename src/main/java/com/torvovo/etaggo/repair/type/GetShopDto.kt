/*
 * Builds the schema object type GetShopDto once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class GetShopDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetShopDto").build()
  }
}

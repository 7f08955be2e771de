/*
 * Builds the schema object type PageInfo once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class PageInfo {
  companion object {
    val type: ObjectType = ObjectType.Builder("PageInfo").build()
  }
}

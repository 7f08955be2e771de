/*
 * Builds the schema object type GetRemindDto once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class GetRemindDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetRemindDto").build()
  }
}

/*
 * Builds the schema object type GetManagerDto once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class GetManagerDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetManagerDto").build()
  }
}

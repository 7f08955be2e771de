/*
 * Builds the schema object type GetMarkingTagDto once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class GetMarkingTagDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetMarkingTagDto").build()
  }
}

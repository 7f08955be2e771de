/*
 * Builds the schema object type GetRecordDto once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class GetRecordDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetRecordDto").build()
  }
}

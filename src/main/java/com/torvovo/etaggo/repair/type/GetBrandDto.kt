/*
 * Builds the schema object type GetBrandDto, the type of the brand root field.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class GetBrandDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetBrandDto").build()
  }
}

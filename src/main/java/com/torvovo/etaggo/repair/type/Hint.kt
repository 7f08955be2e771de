/*
 * Builds the schema object type Hint once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class Hint {
  companion object {
    val type: ObjectType = ObjectType.Builder("Hint").build()
  }
}

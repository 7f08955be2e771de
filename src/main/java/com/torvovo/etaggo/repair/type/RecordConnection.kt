/*
 * Builds the schema object type RecordConnection once, for selection trees to reference.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class RecordConnection {
  companion object {
    val type: ObjectType = ObjectType.Builder("RecordConnection").build()
  }
}

/*
 * Builds the schema object type BusinessTime once, as a companion constant.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class BusinessTime {
  companion object {
    val type: ObjectType = ObjectType.Builder("BusinessTime").build()
  }
}

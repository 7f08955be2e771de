/*
 * Describes the GraphQL object type OpeningHoursData, built with only its name.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.ObjectType

class OpeningHoursData {
  companion object {
    val type: ObjectType = ObjectType.Builder("OpeningHoursData").build()
  }
}

/*
 * Builds the schema object type BookingConnection, which is the booking root field's type.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.ObjectType

class BookingConnection {
  companion object {
    val type: ObjectType = ObjectType.Builder("BookingConnection").build()
  }
}

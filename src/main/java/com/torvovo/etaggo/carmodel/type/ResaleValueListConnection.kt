/*
 * Holds only a GraphQL object type descriptor named ResaleValueListConnection, exposed through its
 * companion.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

class ResaleValueListConnection {
  companion object {
    val type: ObjectType = ObjectType.Builder("ResaleValueListConnection").build()
  }
}

/*
 * Exposes a companion ObjectType descriptor built from the name ResaleValueListEdge.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

class ResaleValueListEdge {
  companion object {
    val type: ObjectType = ObjectType.Builder("ResaleValueListEdge").build()
  }
}

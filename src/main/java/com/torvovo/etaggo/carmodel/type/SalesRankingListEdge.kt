/*
 * Holds the ObjectType for GraphQL type SalesRankingListEdge in a companion.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

class SalesRankingListEdge {
  companion object {
    val type: ObjectType = ObjectType.Builder("SalesRankingListEdge").build()
  }
}

package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

/**
 * The query type, represents all of the entry points into our object graph
 */
class Query {
  companion object {
    /**
     * Each field gets its own where argument definition, although both arguments have the same
     * name.
     */
    val __queryMemberCoupons_where: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("where").build()

    val __queryStoreCampaigns_where: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("where").build()

    val type: ObjectType = ObjectType.Builder("Query").build()
  }
}

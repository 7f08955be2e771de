/*
 * Gives the GraphQL object type PopularityRankingListConnection, built from its name alone.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

class PopularityRankingListConnection {
    companion object {
        val type: ObjectType = ObjectType.Builder("PopularityRankingListConnection")
            .build()
    }
}

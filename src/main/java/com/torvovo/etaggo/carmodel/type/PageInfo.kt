/*
 * Gives the GraphQL object type PageInfo, built from its name alone.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

class PageInfo {
    companion object {
        val type: ObjectType = ObjectType.Builder("PageInfo")
            .build()
    }
}

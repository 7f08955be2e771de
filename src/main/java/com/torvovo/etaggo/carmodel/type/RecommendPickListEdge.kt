package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

/**
 * An edge in a connection.
 */
class RecommendPickListEdge {
    companion object {
        /**
         * The name must match the schema type for one connection item.
         */
        public val type: ObjectType = ObjectType.Builder("RecommendPickListEdge").build()
    }
}

package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

/**
 * A connection to a list of items.
 */
class RecommendPickListConnection {
    companion object {
        /**
         * The name must match the schema's connection type for this list.
         */
        public val type: ObjectType = ObjectType.Builder("RecommendPickListConnection").build()
    }
}

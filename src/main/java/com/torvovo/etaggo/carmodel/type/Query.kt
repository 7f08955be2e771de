/*
 * Holds Apollo descriptors for the root GraphQL Query type and for the arguments of four list
 * fields: recommend pick, popularity ranking, sales ranking and resale value. Each of those fields
 * takes the same three arguments: first, after and where. Each descriptor records only the
 * argument name.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

class Query {
    companion object {
        /**
         * The same three names are built again for each field as separate objects. Look an
         * argument up by its field-prefixed property, not by its bare name.
         */
        public val __recommendPickList_first: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("first").build()

        public val __recommendPickList_after: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("after").build()

        public val __recommendPickList_where: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("where").build()

        public val __popularityRankingList_first: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("first").build()

        public val __popularityRankingList_after: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("after").build()

        public val __popularityRankingList_where: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("where").build()

        public val __salesRankingList_first: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("first").build()

        public val __salesRankingList_after: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("after").build()

        public val __salesRankingList_where: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("where").build()

        public val __resaleValueList_first: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("first").build()

        public val __resaleValueList_after: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("after").build()

        public val __resaleValueList_where: CompiledArgumentDefinition =
            CompiledArgumentDefinition.Builder("where").build()

        /**
         * Describes the root Query object type by its name alone. No fields or interfaces are
         * added to the builder.
         */
        public val type: ObjectType = ObjectType.Builder("Query").build()
    }
}

/*
 * Holds the root Query object type and the argument definitions its fields accept. Selection trees
 * pass these definitions to CompiledArgument.Builder, as the booking selections do with the
 * booking param.
 */
package com.torvovo.etaggo.repair.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

/**
 * Root query type of the auto-repair endpoint.
 */
class Query {
  companion object {
    public val __shop_first: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("first").build()

    public val __shop_after: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("after").build()

    public val __shop_where: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("where").build()

    public val __shop_param: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("param").build()

    /**
     * booking and record each get their own param definition, separate from shop's, although all
     * three use the same argument name.
     */
    public val __booking_param: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("param").build()

    public val __record_param: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("param").build()

    public val type: ObjectType = ObjectType.Builder("Query").build()
  }
}

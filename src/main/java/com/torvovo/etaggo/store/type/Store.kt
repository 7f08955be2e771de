/*
 * Keeps the GraphQL type name Store and the argument definitions input, first, after and where as
 * shared descriptors in the companion object.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.ObjectType

class Store {
  companion object {
    /**
     * Each Builder here sets only the argument name, and the companion object builds each
     * descriptor once and reuses it.
     */
    public val __store_input: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("input").build()

    public val __store_first: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("first").build()

    public val __store_after: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("after").build()

    public val __store_where: CompiledArgumentDefinition =
        CompiledArgumentDefinition.Builder("where").build()

    public val type: ObjectType = ObjectType.Builder("Store").build()
  }
}

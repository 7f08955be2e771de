/*
 * Holds only the GraphQL object type descriptor, built from the schema name
 * RecommendPickCarModelPresentationDto.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

class RecommendPickCarModelPresentationDto {
    companion object {
        public val type: ObjectType = ObjectType.Builder("RecommendPickCarModelPresentationDto").build()
    }
}

/*
 * Holds only the GraphQL object type descriptor, built from the schema name
 * ResaleValueCarModelPresentationDto.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

class ResaleValueCarModelPresentationDto {
    companion object {
        public val type: ObjectType = ObjectType.Builder("ResaleValueCarModelPresentationDto").build()
    }
}

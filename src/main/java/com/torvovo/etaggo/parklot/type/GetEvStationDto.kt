/*
 * Exposes an Apollo ObjectType descriptor named for the GraphQL type GetEvStationDto.
 */
package com.torvovo.etaggo.parklot.type

import com.apollographql.apollo.api.ObjectType

class GetEvStationDto {
    companion object {
        public val type: ObjectType = ObjectType.Builder("GetEvStationDto").build()
    }
}

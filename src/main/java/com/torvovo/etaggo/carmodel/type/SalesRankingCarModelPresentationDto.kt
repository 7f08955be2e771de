/*
 * Carries nothing but a companion ObjectType built for the name
 * SalesRankingCarModelPresentationDto.
 */
package com.torvovo.etaggo.carmodel.type

import com.apollographql.apollo.api.ObjectType

class SalesRankingCarModelPresentationDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("SalesRankingCarModelPresentationDto").build()
  }
}

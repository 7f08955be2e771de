/*
 * Apollo type descriptor for the GraphQL object GetStoreCampaignDto, built with only its name.
 */
package com.torvovo.etaggo.member.type

import com.apollographql.apollo.api.ObjectType

class GetStoreCampaignDto {
  companion object {
    val type: ObjectType = ObjectType.Builder("GetStoreCampaignDto").build()
  }
}

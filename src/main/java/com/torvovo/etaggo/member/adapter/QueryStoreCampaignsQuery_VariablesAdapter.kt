/*
 * Writes the query's variables as JSON and includes the where filter only when it has been set.
 */
package com.torvovo.etaggo.member.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.member.QueryStoreCampaignsQuery
import com.torvovo.etaggo.member.type.adapter.GetStoreCampaignDtoFilterInput_InputAdapter

object QueryStoreCampaignsQuery_VariablesAdapter {

  fun serializeVariables(
    writer: JsonWriter,
    value: QueryStoreCampaignsQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // An Optional.Absent filter leaves the where key out of the variables entirely; only a Present
    // value reaches the filter adapter below.
    if (value.where is Optional.Present) {
      writer.name("where")
      // present() unwraps the Optional before the filter adapter writes its value.
      GetStoreCampaignDtoFilterInput_InputAdapter.obj().present().toJson(writer, customScalarAdapters, value.where)
    }
  }
}

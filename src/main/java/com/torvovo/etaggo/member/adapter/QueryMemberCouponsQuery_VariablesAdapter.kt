/*
 * Writes the member coupons query's variables as JSON, and where is the only variable it handles.
 */
package com.torvovo.etaggo.member.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.present
import com.torvovo.etaggo.member.QueryMemberCouponsQuery
import com.torvovo.etaggo.member.type.adapter.GetMemberCouponDtoFilterInput_InputAdapter

object QueryMemberCouponsQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: QueryMemberCouponsQuery,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // An Absent where leaves the key out entirely, while a Present value, even a null one, writes
    // the key: present() unwraps the Optional and nullable() emits JSON null.
    if (value.where is Optional.Present) {
      writer.name("where")
      GetMemberCouponDtoFilterInput_InputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.where)
    }
  }
}

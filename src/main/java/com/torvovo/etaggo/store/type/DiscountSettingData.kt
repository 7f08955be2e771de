/*
 * Provides one ObjectType descriptor named DiscountSettingData, built once in the companion.
 */
package com.torvovo.etaggo.store.type

import com.apollographql.apollo.api.ObjectType

class DiscountSettingData {
  companion object {
    val type: ObjectType = ObjectType.Builder("DiscountSettingData").build()
  }
}

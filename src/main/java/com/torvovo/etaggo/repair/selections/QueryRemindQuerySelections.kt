/*
 * Describes the selection tree for the reminder query. Its root field remind takes no arguments
 * and returns an object that holds a list of hints. Each hint carries a booking id, content,
 * sequence, type and car number.
 */
package com.torvovo.etaggo.repair.selections

import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.repair.type.GetRemindDto
import com.torvovo.etaggo.repair.type.GraphQLInt
import com.torvovo.etaggo.repair.type.GraphQLString
import com.torvovo.etaggo.repair.type.Hint

object QueryRemindQuerySelections {
  /**
   * seq and type are non-null integers, while bookingId, content and carNo may be null.
   */
  private val __hints: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "bookingId",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "content",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "seq",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "type",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "carNo",
      type = GraphQLString.type
    )
    .build()
  )

  /**
   * hints is a nullable list whose elements are also nullable.
   */
  private val __remind: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "hints",
      type = Hint.type.list()
    ).selections(
      selections = __hints
    )
    .build()
  )

  /**
   * No arguments are attached, so this field reads no operation variables.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "remind",
      type = GetRemindDto.type
    ).selections(
      selections = __remind
    )
    .build()
  )
}

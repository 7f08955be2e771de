package com.torvovo.etaggo.repair.selections

import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.torvovo.etaggo.repair.type.GetTagDto
import com.torvovo.etaggo.repair.type.GraphQLString

/**
 * Field tree for the tag query: a nullable list of nullable tag names. Its root field takes no arguments.
 */
object QueryTagQuerySelections {
  private val __tag: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "tagList",
      type = GraphQLString.type.list()
    )
    .build()
  )

  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "tag",
      type = GetTagDto.type
    ).selections(
      selections = __tag
    )
    .build()
  )
}

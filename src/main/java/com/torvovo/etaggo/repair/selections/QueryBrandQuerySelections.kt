package com.torvovo.etaggo.repair.selections

import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.torvovo.etaggo.repair.type.GetBrandDto
import com.torvovo.etaggo.repair.type.GraphQLString

/**
 * Field tree for the brand query: a nullable list of nullable brand names. Its root field takes no arguments.
 */
object QueryBrandQuerySelections {
  private val __brand: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "brandList",
      type = GraphQLString.type.list()
    )
    .build()
  )

  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "brand",
      type = GetBrandDto.type
    ).selections(
      selections = __brand
    )
    .build()
  )
}

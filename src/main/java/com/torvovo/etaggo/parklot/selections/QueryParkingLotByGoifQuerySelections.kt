/*
 * Describes, as Apollo compiled selections, the response shape of a parking-lot query: root field
 * queryParkingLot takes two arguments from operation variables, and each entry of its nodes list
 * yields only siteCode.
 */
package com.torvovo.etaggo.parklot.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.torvovo.etaggo.parklot.type.GetParkingLotDto
import com.torvovo.etaggo.parklot.type.GraphQLString
import com.torvovo.etaggo.parklot.type.ParkingLot
import com.torvovo.etaggo.parklot.type.QueryParkingLotConnection

object QueryParkingLotByGoifQuerySelections {
  /**
   * Must stay above queryParkingLot, since object properties initialize in declaration order and a
   * later one would be read as null.
   */
  private val nodes: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "siteCode",
      type = GraphQLString.type
      ).build()
      
  )

  private val queryParkingLot: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "nodes",
      type = GetParkingLotDto.type.list()
      ).selections(nodes).build()
      
  )

  /**
   * The input and where arguments are filled from the same-named operation variables when the
   * query runs.
   */
  val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "queryParkingLot",
      type = QueryParkingLotConnection.type
      ).arguments(listOf(CompiledArgument.Builder(ParkingLot.__queryParkingLot_input).value(CompiledVariable("input")).build(), CompiledArgument.Builder(ParkingLot.__queryParkingLot_where).value(CompiledVariable("where")).build())).selections(queryParkingLot).build()
      
  )
}

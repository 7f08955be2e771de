/*
 * Describes the selection tree for the service record query. A record field filtered by car number
 * returns a connection with a total count and a list of record nodes, and each node lists its
 * items as a nested list. The lists are built leaf first: __itemDetail, then __nodes, then
 * __record, then the public __root. Each one is referenced by the next, and object properties
 * initialize from top to bottom.
 */
package com.torvovo.etaggo.repair.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.repair.type.Decimal
import com.torvovo.etaggo.repair.type.GetRecordDto
import com.torvovo.etaggo.repair.type.GraphQLFloat
import com.torvovo.etaggo.repair.type.GraphQLInt
import com.torvovo.etaggo.repair.type.GraphQLString
import com.torvovo.etaggo.repair.type.ItemDetail
import com.torvovo.etaggo.repair.type.Query
import com.torvovo.etaggo.repair.type.RecordConnection

object QueryRecordQuerySelections {
  /**
   * Per-item fields of a record. count and amount are non-null, while itemName may be null.
   */
  private val __itemDetail: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "itemName",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "count",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "amount",
      type = Decimal.type.notNull()
    )
    .build()
  )

  /**
   * One record node. type, mileage, totalAmount and carCoin are non-null and the rest are
   * nullable. itemDetail is a nullable list of nullable elements, each read with the __itemDetail
   * selections.
   */
  private val __nodes: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "shopName",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "shopAddress",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "shopPhone",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "bookingId",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "recordId",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "orderingDate",
      type = GraphQLString.type
    )
    .build(),
    CompiledField.Builder(
      name = "type",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "mileage",
      type = GraphQLFloat.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "totalAmount",
      type = Decimal.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "carCoin",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "itemDetail",
      type = ItemDetail.type.list()
    ).selections(
      selections = __itemDetail
    )
    .build(),
    CompiledField.Builder(
      name = "carNo",
      type = GraphQLString.type
    )
    .build()
  )

  /**
   * Connection wrapper. totalCount is declared non-null, but nodes may be null or hold null
   * entries, since neither the list nor its items are marked notNull.
   */
  private val __record: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "totalCount",
      type = GraphQLInt.type.notNull()
    )
    .build(),
    CompiledField.Builder(
      name = "nodes",
      type = GetRecordDto.type.list()
    ).selections(
      selections = __nodes
    )
    .build()
  )

  /**
   * The input object for Query.__record_param has a single key, carNo, bound to the operation
   * variable spelled carno. Renaming that variable in the operation without changing it here
   * breaks the binding.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "record",
      type = RecordConnection.type
    ).arguments(
      arguments = listOf(
        CompiledArgument.Builder(Query.__record_param).value(
          mapOf<String, Any>(
            "carNo" to CompiledVariable("carno")
          )
        )
        .build()
      )
    ).selections(
      selections = __record
    )
    .build()
  )
}

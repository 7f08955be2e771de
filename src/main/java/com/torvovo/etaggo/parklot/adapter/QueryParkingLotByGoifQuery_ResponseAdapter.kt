/*
 * Converts the JSON reply of the parking lot query to and from the query's Data, QueryParkingLot
 * and Node classes. The Data adapter reads queryParkingLot through the QueryParkingLot adapter,
 * which reads nodes through the Node adapter, so one parse walks down the whole tree. Each toJson
 * writes its single field in the same place fromJson reads it.
 */
package com.torvovo.etaggo.parklot.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.parklot.QueryParkingLotByGoifQuery

public object QueryParkingLotByGoifQuery_ResponseAdapter {
  public object Data : Adapter<QueryParkingLotByGoifQuery.Data> {
    public val RESPONSE_NAMES: List<String> = listOf("queryParkingLot")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotByGoifQuery.Data {
      // Starts as null so that a reply without queryParkingLot still builds a Data with a null
      // field.
      var _queryParkingLot: QueryParkingLotByGoifQuery.QueryParkingLot? = null
      while (true) {
        // selectName gives the index of the current field name within RESPONSE_NAMES; any result
        // other than 0 ends the loop, so queryParkingLot must stay at index 0 of that list.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _queryParkingLot =
              QueryParkingLotByGoifQuery_ResponseAdapter.QueryParkingLot.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return QueryParkingLotByGoifQuery.Data(
        queryParkingLot = _queryParkingLot
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryParkingLotByGoifQuery.Data,
    ) {
      // Writes only the field name; the nullable adapter then writes either the object or a JSON
      // null.
      writer.name("queryParkingLot")
      QueryParkingLotByGoifQuery_ResponseAdapter.QueryParkingLot.obj().nullable().toJson(writer,
          customScalarAdapters, value.queryParkingLot)
    }
  }

  public object Node : Adapter<QueryParkingLotByGoifQuery.Node> {
    public val RESPONSE_NAMES: List<String> = listOf("siteCode")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotByGoifQuery.Node {
      var _siteCode: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableStringAdapter turns a JSON null into a Kotlin null instead of failing.
          0 -> _siteCode = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return QueryParkingLotByGoifQuery.Node(
        siteCode = _siteCode
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryParkingLotByGoifQuery.Node,
    ) {
      writer.name("siteCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.siteCode)
    }
  }

  public object QueryParkingLot : Adapter<QueryParkingLotByGoifQuery.QueryParkingLot> {
    public val RESPONSE_NAMES: List<String> = listOf("nodes")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotByGoifQuery.QueryParkingLot {
      var _nodes: List<QueryParkingLotByGoifQuery.Node?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The wrappers read from the outside in: the outer nullable lets nodes itself be null,
          // list reads the array, the inner nullable lets entries be null, and obj reads each
          // entry as a Node object.
          0 -> _nodes =
              QueryParkingLotByGoifQuery_ResponseAdapter.Node.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return QueryParkingLotByGoifQuery.QueryParkingLot(
        nodes = _nodes
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: QueryParkingLotByGoifQuery.QueryParkingLot,
    ) {
      writer.name("nodes")
      // Uses the same adapter chain as fromJson, so a null list and null entries are written back
      // as JSON nulls.
      QueryParkingLotByGoifQuery_ResponseAdapter.Node.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.nodes)
    }
  }
}

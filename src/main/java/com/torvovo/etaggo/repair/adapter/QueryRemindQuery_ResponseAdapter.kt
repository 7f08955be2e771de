/*
 * Converts the remind response between JSON and QueryRemindQuery.Data through three nested
 * adapters, Data, Remind and Hint. Each one hands its object field to the next through obj(),
 * which supplies the braces that the inner fromJson and toJson do not. Reading walks from Data to
 * Remind to each Hint in the hints list, and writing mirrors that path. Each fromJson loops on
 * selectName until it gets a result that is not a known index, so the order of JSON fields does
 * not matter. Only Hint has required fields, seq and type.
 */
package com.torvovo.etaggo.repair.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.repair.QueryRemindQuery

/**
 * Reads and writes the remind reply: remind { hints { bookingId content seq type carNo } }.
 */
object QueryRemindQuery_ResponseAdapter {
  /**
   * This is the top-level adapter. remind may be absent or null, and in both cases Data.remind
   * ends up null.
   */
  object Data : Adapter<QueryRemindQuery.Data> {
    /**
     * Index 0 of this list is the value that the when branch below maps to remind.
     */
    val RESPONSE_NAMES: List<String> = listOf("remind")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryRemindQuery.Data {
      var _remind: QueryRemindQuery.Remind? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() brackets Remind's own pair reading with begin and end object, and nullable()
          // maps a JSON null to null.
          0 -> _remind = Remind.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return QueryRemindQuery.Data(
        remind = _remind
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryRemindQuery.Data
    ) {
      // The remind key is always written, holding null when value.remind is null.
      writer.name("remind")
      Remind.obj().nullable().toJson(writer, customScalarAdapters, value.remind)
    }
  }

  object Remind : Adapter<QueryRemindQuery.Remind> {
    val RESPONSE_NAMES: List<String> = listOf("hints")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryRemindQuery.Remind {
      var _hints: List<QueryRemindQuery.Hint>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The list itself may be null, but there is no inner nullable(), so each element must be
          // a Hint object and a null entry is not accepted.
          0 -> _hints = Hint.obj().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // There is no missingField check here, so an absent hints key leaves hints null.
      return QueryRemindQuery.Remind(
        hints = _hints
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryRemindQuery.Remind
    ) {
      writer.name("hints")
      Hint.obj().list().nullable().toJson(writer, customScalarAdapters, value.hints)
    }
  }

  object Hint : Adapter<QueryRemindQuery.Hint> {
    /**
     * Positions 0 to 4 must match the when branches, with bookingId at 0 and carNo at 4. Inserting
     * a name in the middle shifts every later field.
     */
    val RESPONSE_NAMES: List<String> = listOf("bookingId", "content", "seq", "type", "carNo")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryRemindQuery.Hint {
      var _bookingId: String? = null
      var _content: String? = null
      // _seq and _type start as null only to detect absence, because IntAdapter itself never
      // yields null.
      var _seq: Int? = null
      var _type: Int? = null
      var _carNo: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _bookingId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _content = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // IntAdapter is non-null, so a JSON null for seq is not accepted.
          2 -> _seq = IntAdapter.fromJson(reader, customScalarAdapters)
          3 -> _type = IntAdapter.fromJson(reader, customScalarAdapters)
          4 -> _carNo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Example: a hint with only bookingId and content reaches missingField for seq and fails.
      // Any missing string fields fall back to null.
      return QueryRemindQuery.Hint(
        bookingId = _bookingId,
        content = _content,
        seq = _seq ?: missingField(reader, "seq"),
        type = _type ?: missingField(reader, "type"),
        carNo = _carNo
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: QueryRemindQuery.Hint
    ) {
      writer.name("bookingId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.bookingId)
      writer.name("content")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.content)
      writer.name("seq")
      // seq and type are always written as plain ints, even though reading them is the only place
      // they can be missing.
      IntAdapter.toJson(writer, customScalarAdapters, value.seq)
      writer.name("type")
      IntAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("carNo")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.carNo)
    }
  }
}

/*
 * Converts the JSON response of the parking-lot query to and from the QueryParkingLotQuery model
 * classes, with one Adapter object per model type. Reading starts at Data, which passes the
 * queryParkingLot object to QueryParkingLot. From there it goes to each Node in the nodes list,
 * then from a Node to its fee objects and its charging station, whose descriptions and
 * specifications lead down to the per-slot rate entries. Each fromJson gathers fields into local
 * variables while selectName matches keys against RESPONSE_NAMES, then builds the model, failing
 * through missingField when a required field never appeared. Each toJson writes the same keys in
 * the same order, while the obj(), nullable() and list() wrappers at the call sites add the object
 * braces, the null handling and the arrays.
 */
package com.torvovo.etaggo.parklot.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.DoubleAdapter
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.parklot.QueryParkingLotQuery

/**
 * The suppressed inspections only affect compiler and IDE diagnostics for the repeated pattern
 * below; they do not change runtime behavior.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "IMPLICIT_NULLABLE_USAGE_ERROR")
/**
 * Nested objects refer to each other by simple name, so inside this object QueryParkingLot means
 * the adapter declared further down, while QueryParkingLotQuery.QueryParkingLot is the model it
 * produces; keep the two apart when editing.
 */
object QueryParkingLotQuery_ResponseAdapter {
  /**
   * Root adapter: the top-level response object holds only the queryParkingLot field.
   */
  object Data : Adapter<QueryParkingLotQuery.Data> {
    /**
     * selectName returns an index into this list, so the when branch numbers below depend on its
     * order; inserting a name here without renumbering the branches would route values to the
     * wrong variables.
     */
    val RESPONSE_NAMES: List<String> = listOf("queryParkingLot")

    /**
     * This method reads fields only and never calls beginObject or endObject, so the caller must
     * already have placed the reader inside the object. A missing queryParkingLot leaves the local
     * null, and Data is built with null rather than an error.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): QueryParkingLotQuery.Data {
      var _queryParkingLot: QueryParkingLotQuery.QueryParkingLot? = null
      // Runs once per matched key. A repeated key overwrites the earlier value, so the last
      // occurrence wins, and any result other than 0 ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The wrappers take effect from the outside in: nullable() returns null for a JSON null,
          // otherwise obj() opens the object, lets QueryParkingLot.fromJson fill it and then
          // closes it.
          0 -> _queryParkingLot = QueryParkingLot.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No missingField check is needed because the model field is nullable.
      return QueryParkingLotQuery.Data(
        queryParkingLot = _queryParkingLot
      )
    }

    /**
     * Writes only the key and value and leaves the enclosing braces to the caller, mirroring
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.Data) {
      writer.name("queryParkingLot")
      // A null queryParkingLot is written as a JSON null by the nullable() wrapper instead of
      // being skipped, so the key is always present in the output.
      QueryParkingLot.obj().nullable().toJson(writer, customScalarAdapters, value.queryParkingLot)
    }
  }

  /**
   * Reads the alternating-current description block. Its time-slot lists use the
   * WeekDayDescription1 and HolidayDescription1 models, while DirectCurrentDescription uses the
   * unsuffixed ones, although both shapes carry the same four fields.
   */
  object AlternatingCurrentDescription : Adapter<QueryParkingLotQuery.AlternatingCurrentDescription> {
    /**
     * Same keys as DirectCurrentDescription; only the element types of the two lists differ.
     */
    val RESPONSE_NAMES: List<String> = listOf("evChargingType", "weekDayDescription", "holidayDescription")

    /**
     * Every field is optional, so this never reaches missingField; an empty object yields a model
     * with all three fields null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.AlternatingCurrentDescription {
      var _evChargingType: String? = null
      var _weekDayDescription: List<QueryParkingLotQuery.WeekDayDescription1?>? = null
      var _holidayDescription: List<QueryParkingLotQuery.HolidayDescription1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _evChargingType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The chain works from the inside out: element object, each element may be null, the
          // array, and the array itself may be null. For example, [{...}, null] gives a two-item
          // list whose second item is null, and null gives a null list.
          1 -> _weekDayDescription = WeekDayDescription1.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _holidayDescription = HolidayDescription1.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Values are passed through unchanged; no defaults are filled in for absent keys.
      return QueryParkingLotQuery.AlternatingCurrentDescription(
        evChargingType = _evChargingType,
        weekDayDescription = _weekDayDescription,
        holidayDescription = _holidayDescription
      )
    }

    /**
     * Key order here matches RESPONSE_NAMES, so a written object reads back through fromJson with
     * each key hitting its own branch.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.AlternatingCurrentDescription) {
      writer.name("evChargingType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.evChargingType)
      writer.name("weekDayDescription")
      // Must use the same wrapper chain as the read side, or a null list or null element would be
      // written in a form fromJson cannot parse back.
      WeekDayDescription1.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.weekDayDescription)
      writer.name("holidayDescription")
      HolidayDescription1.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.holidayDescription)
    }
  }

  /**
   * Counterpart of AlternatingCurrentDescription for the direct-current block, with identical keys
   * and null rules.
   */
  object DirectCurrentDescription : Adapter<QueryParkingLotQuery.DirectCurrentDescription> {
    val RESPONSE_NAMES: List<String> = listOf("evChargingType", "weekDayDescription", "holidayDescription")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.DirectCurrentDescription {
      var _evChargingType: String? = null
      // The element type is WeekDayDescription, not WeekDayDescription1; the constructor below
      // expects these lists, so swapping the adapter would not compile.
      var _weekDayDescription: List<QueryParkingLotQuery.WeekDayDescription?>? = null
      var _holidayDescription: List<QueryParkingLotQuery.HolidayDescription?>? = null
      // Same loop contract as the other adapters: the last duplicate key wins, and any non-listed
      // result stops reading.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _evChargingType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Uses the unsuffixed WeekDayDescription adapter, matching the local variable's element
          // type.
          1 -> _weekDayDescription = WeekDayDescription.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          2 -> _holidayDescription = HolidayDescription.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All three fields are nullable, so absent keys simply stay null.
      return QueryParkingLotQuery.DirectCurrentDescription(
        evChargingType = _evChargingType,
        weekDayDescription = _weekDayDescription,
        holidayDescription = _holidayDescription
      )
    }

    /**
     * Writes the three keys in RESPONSE_NAMES order; a null list is written as JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.DirectCurrentDescription) {
      writer.name("evChargingType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.evChargingType)
      writer.name("weekDayDescription")
      WeekDayDescription.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.weekDayDescription)
      writer.name("holidayDescription")
      HolidayDescription.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.holidayDescription)
    }
  }

  /**
   * Adapter for one connector entry in alternatingCurrentSpecifications; three of its six fields
   * are required.
   */
  object AlternatingCurrentSpecification : Adapter<QueryParkingLotQuery.AlternatingCurrentSpecification> {
    /**
     * Index 0 to 5 in this order must match the when branches; for example, wattage is index 2 and
     * is read as a Double.
     */
    val RESPONSE_NAMES: List<String> = listOf("firstConnectorId", "firstConnectorName", "wattage", "floor", "parkingSpace",
        "parkingSpaceNumber")

    /**
     * Required Int and Double values start as null so the method can tell an absent key from a
     * real value such as 0 or 0.0.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.AlternatingCurrentSpecification {
      var _firstConnectorId: Int? = null
      var _firstConnectorName: String? = null
      var _wattage: Double? = null
      var _floor: String? = null
      var _parkingSpace: Int? = null
      var _parkingSpaceNumber: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // IntAdapter has no null handling, unlike NullableIntAdapter used elsewhere, so this key
          // has to carry a number.
          0 -> _firstConnectorId = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _firstConnectorName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // wattage is read as a Double, so a whole number such as 7 in the JSON becomes 7.0.
          2 -> _wattage = DoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> _floor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _parkingSpace = IntAdapter.fromJson(reader, customScalarAdapters)
          5 -> _parkingSpaceNumber = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // firstConnectorId, wattage and parkingSpace fall back to missingField, which throws.
      // Arguments are evaluated in order, so an entry with only firstConnectorId and parkingSpace
      // fails on wattage.
      return QueryParkingLotQuery.AlternatingCurrentSpecification(
        firstConnectorId = _firstConnectorId ?: missingField(reader, "firstConnectorId"),
        firstConnectorName = _firstConnectorName,
        wattage = _wattage ?: missingField(reader, "wattage"),
        floor = _floor,
        parkingSpace = _parkingSpace ?: missingField(reader, "parkingSpace"),
        parkingSpaceNumber = _parkingSpaceNumber
      )
    }

    /**
     * Required fields are written with the non-null adapters and optional ones with the nullable
     * adapters, matching the read side field by field.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.AlternatingCurrentSpecification) {
      writer.name("firstConnectorId")
      IntAdapter.toJson(writer, customScalarAdapters, value.firstConnectorId)
      writer.name("firstConnectorName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.firstConnectorName)
      writer.name("wattage")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.wattage)
      writer.name("floor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.floor)
      writer.name("parkingSpace")
      IntAdapter.toJson(writer, customScalarAdapters, value.parkingSpace)
      writer.name("parkingSpaceNumber")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.parkingSpaceNumber)
    }
  }

  /**
   * Same keys, types and required fields as AlternatingCurrentSpecification, but kept separate
   * because it builds the distinct DirectCurrentSpecification model.
   */
  object DirectCurrentSpecification : Adapter<QueryParkingLotQuery.DirectCurrentSpecification> {
    val RESPONSE_NAMES: List<String> = listOf("firstConnectorId", "firstConnectorName", "wattage", "floor", "parkingSpace",
        "parkingSpaceNumber")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.DirectCurrentSpecification {
      // Nullable locals for required fields let the missingField checks below detect keys that
      // never arrived.
      var _firstConnectorId: Int? = null
      var _firstConnectorName: String? = null
      var _wattage: Double? = null
      var _floor: String? = null
      var _parkingSpace: Int? = null
      var _parkingSpaceNumber: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Branch indices follow RESPONSE_NAMES: 0 for firstConnectorId through 5 for
          // parkingSpaceNumber.
          0 -> _firstConnectorId = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _firstConnectorName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _wattage = DoubleAdapter.fromJson(reader, customScalarAdapters)
          3 -> _floor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _parkingSpace = IntAdapter.fromJson(reader, customScalarAdapters)
          5 -> _parkingSpaceNumber = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The required trio firstConnectorId, wattage and parkingSpace throws through missingField
      // when absent, while the three string fields may stay null.
      return QueryParkingLotQuery.DirectCurrentSpecification(
        firstConnectorId = _firstConnectorId ?: missingField(reader, "firstConnectorId"),
        firstConnectorName = _firstConnectorName,
        wattage = _wattage ?: missingField(reader, "wattage"),
        floor = _floor,
        parkingSpace = _parkingSpace ?: missingField(reader, "parkingSpace"),
        parkingSpaceNumber = _parkingSpaceNumber
      )
    }

    /**
     * Output order matches RESPONSE_NAMES so the object round-trips through fromJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.DirectCurrentSpecification) {
      writer.name("firstConnectorId")
      IntAdapter.toJson(writer, customScalarAdapters, value.firstConnectorId)
      writer.name("firstConnectorName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.firstConnectorName)
      writer.name("wattage")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.wattage)
      writer.name("floor")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.floor)
      writer.name("parkingSpace")
      IntAdapter.toJson(writer, customScalarAdapters, value.parkingSpace)
      writer.name("parkingSpaceNumber")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.parkingSpaceNumber)
    }
  }

  /**
   * One rate entry inside AlternatingCurrentDescription.holidayDescription; all four fields may be
   * null, so an empty object is valid.
   */
  object HolidayDescription1 : Adapter<QueryParkingLotQuery.HolidayDescription1> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.HolidayDescription1 {
      var _timeArea: String? = null
      // rate has no fixed type: NullableAnyAdapter keeps whatever JSON value arrives, such as a
      // number, string, object or array, so callers must check its runtime type before use.
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // per is read with NullableIntAdapter, so a JSON null is accepted and stored as null.
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No field is required, so this never throws for missing keys.
      return QueryParkingLotQuery.HolidayDescription1(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * rate is written back through the same untyped adapter, so it must hold a value that adapter
     * is able to write.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.HolidayDescription1) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)
      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Same four fields as HolidayDescription1, but it builds the model referenced from
   * DirectCurrentDescription.holidayDescription.
   */
  object HolidayDescription : Adapter<QueryParkingLotQuery.HolidayDescription> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.HolidayDescription {
      var _timeArea: String? = null
      // Untyped like the rate in the other description adapters; whatever JSON value arrives is
      // kept as is.
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // All fields are nullable, so absent keys become null.
      return QueryParkingLotQuery.HolidayDescription(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * Keys are written in RESPONSE_NAMES order.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.HolidayDescription) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)
      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Rate entry for AlternatingCurrentDescription.weekDayDescription, with the same shape and null
   * rules as the holiday entries.
   */
  object WeekDayDescription1 : Adapter<QueryParkingLotQuery.WeekDayDescription1> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.WeekDayDescription1 {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // rate is taken as any JSON value, so numeric and text rates both pass without
          // conversion.
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Builds the model without defaults; missing keys stay null.
      return QueryParkingLotQuery.WeekDayDescription1(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * Mirrors fromJson field for field, so a written entry reads back unchanged.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.WeekDayDescription1) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)
      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Rate entry for DirectCurrentDescription.weekDayDescription; same fields as
   * WeekDayDescription1, but a separate model type.
   */
  object WeekDayDescription : Adapter<QueryParkingLotQuery.WeekDayDescription> {
    val RESPONSE_NAMES: List<String> = listOf("timeArea", "rate", "unit", "per")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.WeekDayDescription {
      var _timeArea: String? = null
      var _rate: Any? = null
      var _unit: String? = null
      var _per: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _timeArea = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Untyped rate value, handled as in the other rate-entry adapters.
          1 -> _rate = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> _unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _per = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No missingField checks, because every field here is optional.
      return QueryParkingLotQuery.WeekDayDescription(
        timeArea = _timeArea,
        rate = _rate,
        unit = _unit,
        per = _per
      )
    }

    /**
     * Writes the four keys in the order selectName expects.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.WeekDayDescription) {
      writer.name("timeArea")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.timeArea)
      writer.name("rate")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.rate)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("per")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.per)
    }
  }

  /**
   * Weekday fee summary attached to a Node; parkingSiteSn is the only required key.
   */
  object WeekDayFee : Adapter<QueryParkingLotQuery.WeekDayFee> {
    val RESPONSE_NAMES: List<String> = listOf("parkingSiteSn", "channelId", "totalRate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.WeekDayFee {
      var _parkingSiteSn: Int? = null
      var _channelId: String? = null
      // totalRate is kept as text rather than a number, so any numeric use needs parsing by the
      // caller.
      var _totalRate: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Non-null IntAdapter: this key must carry a number.
          0 -> _parkingSiteSn = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _channelId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _totalRate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Missing parkingSiteSn throws through missingField, while channelId and totalRate may be
      // null.
      return QueryParkingLotQuery.WeekDayFee(
        parkingSiteSn = _parkingSiteSn ?: missingField(reader, "parkingSiteSn"),
        channelId = _channelId,
        totalRate = _totalRate
      )
    }

    /**
     * parkingSiteSn is written with the non-null adapter, matching its required status on read.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.WeekDayFee) {
      writer.name("parkingSiteSn")
      IntAdapter.toJson(writer, customScalarAdapters, value.parkingSiteSn)
      writer.name("channelId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.channelId)
      writer.name("totalRate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.totalRate)
    }
  }

  /**
   * Holiday counterpart of WeekDayFee with the same keys, types and required field.
   */
  object HolidayFee : Adapter<QueryParkingLotQuery.HolidayFee> {
    val RESPONSE_NAMES: List<String> = listOf("parkingSiteSn", "channelId", "totalRate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.HolidayFee {
      var _parkingSiteSn: Int? = null
      var _channelId: String? = null
      // totalRate stays a String here as well.
      var _totalRate: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _parkingSiteSn = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _channelId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _totalRate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // parkingSiteSn is required; the other two fields default to null when absent.
      return QueryParkingLotQuery.HolidayFee(
        parkingSiteSn = _parkingSiteSn ?: missingField(reader, "parkingSiteSn"),
        channelId = _channelId,
        totalRate = _totalRate
      )
    }

    /**
     * Key order matches RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.HolidayFee) {
      writer.name("parkingSiteSn")
      IntAdapter.toJson(writer, customScalarAdapters, value.parkingSiteSn)
      writer.name("channelId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.channelId)
      writer.name("totalRate")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.totalRate)
    }
  }

  /**
   * Charging-station block of a Node. It holds flags, a space count, image strings, one
   * description object per current type and one specification list per current type.
   */
  object EvChargingStation : Adapter<QueryParkingLotQuery.EvChargingStation> {
    /**
     * Twelve names indexed 0 to 11; the when branches below must follow this order, for example
     * directCurrentSpecifications at 10.
     */
    val RESPONSE_NAMES: List<String> = listOf("parkingSiteCode", "isDirectCurrent", "isAlternatingCurrent",
        "totalParkingSpace", "fullImage", "gridNumberImage", "chargePileImage", "infoImage",
        "directCurrentDescription", "alternatingCurrentDescription", "directCurrentSpecifications",
        "alternatingCurrentSpecifications")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.EvChargingStation {
      var _parkingSiteCode: String? = null
      var _isDirectCurrent: Boolean? = null
      var _isAlternatingCurrent: Boolean? = null
      var _totalParkingSpace: Int? = null
      var _fullImage: String? = null
      var _gridNumberImage: String? = null
      var _chargePileImage: String? = null
      var _infoImage: String? = null
      var _directCurrentDescription: QueryParkingLotQuery.DirectCurrentDescription? = null
      var _alternatingCurrentDescription: QueryParkingLotQuery.AlternatingCurrentDescription? = null
      // The list type allows a null list and null entries independently of each other.
      var _directCurrentSpecifications: List<QueryParkingLotQuery.DirectCurrentSpecification?>?
          = null
      var _alternatingCurrentSpecifications:
          List<QueryParkingLotQuery.AlternatingCurrentSpecification?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _parkingSiteCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // isDirectCurrent and isAlternatingCurrent are read with BooleanAdapter, which has no
          // null handling; together with totalParkingSpace they are this object's required fields.
          1 -> _isDirectCurrent = BooleanAdapter.fromJson(reader, customScalarAdapters)
          2 -> _isAlternatingCurrent = BooleanAdapter.fromJson(reader, customScalarAdapters)
          3 -> _totalParkingSpace = IntAdapter.fromJson(reader, customScalarAdapters)
          4 -> _fullImage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _gridNumberImage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _chargePileImage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _infoImage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Each description is a single nested object, not a list, so only obj().nullable() is
          // applied.
          8 -> _directCurrentDescription = DirectCurrentDescription.obj().nullable().fromJson(reader, customScalarAdapters)
          9 -> _alternatingCurrentDescription = AlternatingCurrentDescription.obj().nullable().fromJson(reader, customScalarAdapters)
          // Specifications are arrays of nullable objects, so the list() wrapper sits between the
          // two nullable() calls.
          10 -> _directCurrentSpecifications = DirectCurrentSpecification.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          11 -> _alternatingCurrentSpecifications = AlternatingCurrentSpecification.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // For example, an object with isDirectCurrent true, isAlternatingCurrent false and no
      // totalParkingSpace reaches missingField for totalParkingSpace and throws. With all three
      // present, every other key may be absent and becomes null.
      return QueryParkingLotQuery.EvChargingStation(
        parkingSiteCode = _parkingSiteCode,
        isDirectCurrent = _isDirectCurrent ?: missingField(reader, "isDirectCurrent"),
        isAlternatingCurrent = _isAlternatingCurrent ?: missingField(reader, "isAlternatingCurrent"),
        totalParkingSpace = _totalParkingSpace ?: missingField(reader, "totalParkingSpace"),
        fullImage = _fullImage,
        gridNumberImage = _gridNumberImage,
        chargePileImage = _chargePileImage,
        infoImage = _infoImage,
        directCurrentDescription = _directCurrentDescription,
        alternatingCurrentDescription = _alternatingCurrentDescription,
        directCurrentSpecifications = _directCurrentSpecifications,
        alternatingCurrentSpecifications = _alternatingCurrentSpecifications
      )
    }

    /**
     * Writes all twelve keys, including nulls, in RESPONSE_NAMES order.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.EvChargingStation) {
      writer.name("parkingSiteCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.parkingSiteCode)
      writer.name("isDirectCurrent")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isDirectCurrent)
      writer.name("isAlternatingCurrent")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isAlternatingCurrent)
      writer.name("totalParkingSpace")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalParkingSpace)
      writer.name("fullImage")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullImage)
      writer.name("gridNumberImage")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.gridNumberImage)
      writer.name("chargePileImage")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.chargePileImage)
      writer.name("infoImage")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.infoImage)
      writer.name("directCurrentDescription")
      DirectCurrentDescription.obj().nullable().toJson(writer, customScalarAdapters, value.directCurrentDescription)
      writer.name("alternatingCurrentDescription")
      AlternatingCurrentDescription.obj().nullable().toJson(writer, customScalarAdapters, value.alternatingCurrentDescription)
      writer.name("directCurrentSpecifications")
      // Uses the same four-step wrapper chain as the read side, so null lists and null entries
      // survive a round trip.
      DirectCurrentSpecification.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.directCurrentSpecifications)
      writer.name("alternatingCurrentSpecifications")
      AlternatingCurrentSpecification.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.alternatingCurrentSpecifications)
    }
  }

  /**
   * Wraps the nodes array; nodes is its only key.
   */
  object QueryParkingLot : Adapter<QueryParkingLotQuery.QueryParkingLot> {
    val RESPONSE_NAMES: List<String> = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.QueryParkingLot {
      // Stays null when nodes is absent or JSON null; an empty array gives an empty list instead.
      var _nodes: List<QueryParkingLotQuery.Node?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // For example, [{...}, null] yields a two-item list whose second item is null, so
          // callers iterating nodes must handle null entries.
          0 -> _nodes = Node.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No required fields, so this never throws for missing keys.
      return QueryParkingLotQuery.QueryParkingLot(
        nodes = _nodes
      )
    }

    /**
     * A null nodes list is written as JSON null, not as an empty array.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.QueryParkingLot) {
      writer.name("nodes")
      Node.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }

  /**
   * One parking lot, reached from QueryParkingLot.nodes. It leads to the WeekDayFee, HolidayFee
   * and EvChargingStation adapters.
   */
  object Node : Adapter<QueryParkingLotQuery.Node> {
    /**
     * Thirty-one names indexed 0 to 30; each index must match the when branch below, for example
     * lotBusinessStatus at 24 and isPromotion at 30.
     */
    val RESPONSE_NAMES: List<String> = listOf("displaySn", "lotCode", "eTagVenderId",
        "hasContract", "siteClientCode", "siteCode", "siteClientName", "serviceType", "siteName",
        "brandName", "city", "dist", "siteAddress", "latitude", "longitude", "sitePhone",
        "businessTime", "fieldType", "lotSmallCar", "showingTag", "isProgressive", "imageLink",
        "hourRate", "memo", "lotBusinessStatus", "receiptIssuedType", "weekDayFee", "holidayFee",
        "isEvCharging", "evChargingStation", "isPromotion")

    /**
     * Reads fields in any order the JSON provides. Only the five required fields can make it throw
     * for absence.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        QueryParkingLotQuery.Node {
      var _displaySn: Int? = null
      var _lotCode: String? = null
      var _eTagVenderId: String? = null
      var _hasContract: Boolean? = null
      var _siteClientCode: String? = null
      var _siteCode: String? = null
      var _siteClientName: String? = null
      var _serviceType: String? = null
      var _siteName: String? = null
      var _brandName: String? = null
      var _city: String? = null
      var _dist: String? = null
      var _siteAddress: String? = null
      // latitude and longitude are kept as strings, so numeric use needs parsing by the caller.
      var _latitude: String? = null
      var _longitude: String? = null
      var _sitePhone: String? = null
      var _businessTime: String? = null
      var _fieldType: String? = null
      var _lotSmallCar: Int? = null
      var _showingTag: String? = null
      var _isProgressive: Boolean? = null
      var _imageLink: String? = null
      var _hourRate: Int? = null
      var _memo: String? = null
      var _lotBusinessStatus: Int? = null
      var _receiptIssuedType: String? = null
      var _weekDayFee: QueryParkingLotQuery.WeekDayFee? = null
      var _holidayFee: QueryParkingLotQuery.HolidayFee? = null
      var _isEvCharging: Boolean? = null
      var _evChargingStation: QueryParkingLotQuery.EvChargingStation? = null
      var _isPromotion: Boolean? = null
      // Loop contract as elsewhere: duplicate keys overwrite, and any result outside the listed
      // indices stops reading.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // displaySn uses the non-null IntAdapter and is required.
          0 -> _displaySn = IntAdapter.fromJson(reader, customScalarAdapters)
          1 -> _lotCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _eTagVenderId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _hasContract = BooleanAdapter.fromJson(reader, customScalarAdapters)
          4 -> _siteClientCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _siteCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _siteClientName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _serviceType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _siteName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _brandName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> _city = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> _dist = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> _siteAddress = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> _latitude = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          14 -> _longitude = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          15 -> _sitePhone = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> _businessTime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          17 -> _fieldType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // lotSmallCar and hourRate use NullableIntAdapter, so a JSON null is stored as null
          // rather than rejected.
          18 -> _lotSmallCar = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          19 -> _showingTag = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // isProgressive is the only nullable Boolean in this object; hasContract, isEvCharging
          // and isPromotion use BooleanAdapter and are required.
          20 -> _isProgressive = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          21 -> _imageLink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          22 -> _hourRate = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          23 -> _memo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // lotBusinessStatus is read with the non-null IntAdapter and is required, unlike the
          // other Int fields near it.
          24 -> _lotBusinessStatus = IntAdapter.fromJson(reader, customScalarAdapters)
          25 -> _receiptIssuedType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The fee objects are single nested objects that may be null.
          26 -> _weekDayFee = WeekDayFee.obj().nullable().fromJson(reader, customScalarAdapters)
          27 -> _holidayFee = HolidayFee.obj().nullable().fromJson(reader, customScalarAdapters)
          28 -> _isEvCharging = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Nothing here ties this to isEvCharging: isEvCharging true with a null
          // evChargingStation, or the reverse, is accepted as read.
          29 -> _evChargingStation = EvChargingStation.obj().nullable().fromJson(reader, customScalarAdapters)
          30 -> _isPromotion = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // displaySn, hasContract, lotBusinessStatus, isEvCharging and isPromotion fall back to
      // missingField; arguments are evaluated in order, so the first absent one in this list is
      // the one reported.
      return QueryParkingLotQuery.Node(
        displaySn = _displaySn ?: missingField(reader, "displaySn"),
        lotCode = _lotCode,
        eTagVenderId = _eTagVenderId,
        hasContract = _hasContract ?: missingField(reader, "hasContract"),
        siteClientCode = _siteClientCode,
        siteCode = _siteCode,
        siteClientName = _siteClientName,
        serviceType = _serviceType,
        siteName = _siteName,
        brandName = _brandName,
        city = _city,
        dist = _dist,
        siteAddress = _siteAddress,
        latitude = _latitude,
        longitude = _longitude,
        sitePhone = _sitePhone,
        businessTime = _businessTime,
        fieldType = _fieldType,
        lotSmallCar = _lotSmallCar,
        showingTag = _showingTag,
        isProgressive = _isProgressive,
        imageLink = _imageLink,
        hourRate = _hourRate,
        memo = _memo,
        lotBusinessStatus = _lotBusinessStatus ?: missingField(reader, "lotBusinessStatus"),
        receiptIssuedType = _receiptIssuedType,
        weekDayFee = _weekDayFee,
        holidayFee = _holidayFee,
        isEvCharging = _isEvCharging ?: missingField(reader, "isEvCharging"),
        evChargingStation = _evChargingStation,
        isPromotion = _isPromotion ?: missingField(reader, "isPromotion")
      )
    }

    /**
     * Writes all thirty-one keys in RESPONSE_NAMES order, with the non-null adapters used for
     * exactly the fields fromJson requires.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: QueryParkingLotQuery.Node) {
      writer.name("displaySn")
      IntAdapter.toJson(writer, customScalarAdapters, value.displaySn)
      writer.name("lotCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.lotCode)
      writer.name("eTagVenderId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.eTagVenderId)
      writer.name("hasContract")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.hasContract)
      writer.name("siteClientCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.siteClientCode)
      writer.name("siteCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.siteCode)
      writer.name("siteClientName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.siteClientName)
      writer.name("serviceType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.serviceType)
      writer.name("siteName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.siteName)
      writer.name("brandName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.brandName)
      writer.name("city")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.city)
      writer.name("dist")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.dist)
      writer.name("siteAddress")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.siteAddress)
      writer.name("latitude")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.latitude)
      writer.name("longitude")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.longitude)
      writer.name("sitePhone")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.sitePhone)
      writer.name("businessTime")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.businessTime)
      writer.name("fieldType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fieldType)
      writer.name("lotSmallCar")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.lotSmallCar)
      writer.name("showingTag")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.showingTag)
      writer.name("isProgressive")
      // NullableBooleanAdapter writes a null isProgressive as JSON null.
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isProgressive)
      writer.name("imageLink")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageLink)
      writer.name("hourRate")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.hourRate)
      writer.name("memo")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.memo)
      writer.name("lotBusinessStatus")
      IntAdapter.toJson(writer, customScalarAdapters, value.lotBusinessStatus)
      writer.name("receiptIssuedType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.receiptIssuedType)
      writer.name("weekDayFee")
      // Nested objects are written through the same obj().nullable() chain used on read, so a null
      // fee becomes JSON null.
      WeekDayFee.obj().nullable().toJson(writer, customScalarAdapters, value.weekDayFee)
      writer.name("holidayFee")
      HolidayFee.obj().nullable().toJson(writer, customScalarAdapters, value.holidayFee)
      writer.name("isEvCharging")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isEvCharging)
      writer.name("evChargingStation")
      // The charging station is written as a nested object or JSON null, independent of the
      // isEvCharging flag written just before.
      EvChargingStation.obj().nullable().toJson(writer, customScalarAdapters, value.evChargingStation)
      writer.name("isPromotion")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isPromotion)
    }
  }
}

/*
 * Describes, as nested lists of compiled fields, the exact shape of the data that the
 * queryEvStation operation selects: every field name, its GraphQL type, whether it is nullable or
 * a list, and which child selections it carries. Apollo can walk these lists to map response data
 * onto the operation's models and its normalized cache. Private leaf lists build up into the
 * parent lists that contain them, and only __root is exposed. Several lists have identical
 * contents under different names because each one belongs to a different parent field.
 */
package com.torvovo.etaggo.parklot.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.parklot.type.Decimal
import com.torvovo.etaggo.parklot.type.EvStationChargingDto
import com.torvovo.etaggo.parklot.type.EvStationChargingRateDescDto
import com.torvovo.etaggo.parklot.type.EvStationChargingRateDto
import com.torvovo.etaggo.parklot.type.EvStationChargingSpecDto
import com.torvovo.etaggo.parklot.type.EvStationFeeDescDto
import com.torvovo.etaggo.parklot.type.EvStationTotalChargeSpaceDto
import com.torvovo.etaggo.parklot.type.GetEvStationDto
import com.torvovo.etaggo.parklot.type.GraphQLBoolean
import com.torvovo.etaggo.parklot.type.GraphQLFloat
import com.torvovo.etaggo.parklot.type.GraphQLInt
import com.torvovo.etaggo.parklot.type.GraphQLString
import com.torvovo.etaggo.parklot.type.PageInfo
import com.torvovo.etaggo.parklot.type.ParkingLot
import com.torvovo.etaggo.parklot.type.QueryEvStationConnection

/**
 * Holds read-only selection lists that are built once, when the object is first used. Each
 * property refers only to properties declared above it, because Kotlin runs object initializers
 * from top to bottom. If a parent list were moved above a child it references, the parent would
 * capture null instead of the child's fields.
 */
object QueryEvStationQuerySelections {
  /**
   * Sets the paging fields of the connection. The two boolean flags are marked non-null, so a
   * response must always supply them, while either cursor may be absent.
   */
  private val __pageInfo: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "hasNextPage",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "hasPreviousPage",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "startCursor",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "endCursor",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Sets the charge-space summary of one station. Only the count is non-null, and the description
   * text may be missing.
   */
  private val __totalChargeSpace: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "space",
      type = GraphQLInt.type.notNull()
    ).build()
  )

  /**
   * Sets one direct-current charging point. Both connector ids, the wattage and the ev space count
   * are non-null, while the names, floor and space number are nullable. The same eight fields
   * appear again for alternating current.
   */
  private val __directCurrentSpecifications: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "firstConnectorId",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "firstConnectorName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "secondConnectorId",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "secondConnectorName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "wattage",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "floor",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "evSpace",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "parkingSpaceNumber",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Sets a weekday rate row for direct-current charging. It has five fields, including remark,
   * whereas the rate rows for alternating current, idle fee and parking fee have only four and
   * omit remark.
   */
  private val __weekDayDescription: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "remark",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Sets a holiday rate row for direct-current charging. It is identical in content to the weekday
   * list above but kept as its own list because it hangs under a different parent field.
   */
  private val __holidayDescription: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "remark",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Sets the flat-rate row for direct-current charging, with the same five nullable fields as the
   * weekday and holiday rows.
   */
  private val __flatRateDescription: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "remark",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Groups the direct-current pricing. The weekday and holiday entries are nullable lists of rate
   * rows, whereas the flat rate is a single nullable object. A response therefore carries an array
   * for the first two and one object for the third.
   */
  private val __directCurrentDescription: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "evChargingType",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "weekDayDescription",
      type = EvStationChargingRateDto.type.list()
    ).selections(__weekDayDescription).build(),
    CompiledField.Builder(
      name = "holidayDescription",
      type = EvStationChargingRateDto.type.list()
    ).selections(__holidayDescription).build(),
    CompiledField.Builder(
      name = "flatRateDescription",
      type = EvStationChargingRateDto.type
    ).selections(__flatRateDescription).build()
  )

  /**
   * Sets the alternating-current charging points. It repeats the eight fields and nullability of
   * the direct-current specification exactly, so a change to one list usually needs the same
   * change here.
   */
  private val __alternatingCurrentSpecifications: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "firstConnectorId",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "firstConnectorName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "secondConnectorId",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "secondConnectorName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "wattage",
      type = GraphQLFloat.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "floor",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "evSpace",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "parkingSpaceNumber",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Sets the alternating-current weekday rate row. It has four fields, timeArea, rate, unit and
   * per, and no remark, so remark is never requested for this branch. The suffix 1 marks the
   * rate-row lists that belong to the alternating-current description.
   */
  private val __weekDayDescription1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Sets the alternating-current holiday rate row, with the same four nullable fields as its
   * weekday counterpart.
   */
  private val __holidayDescription1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Sets the alternating-current flat-rate row, with the same four nullable fields and again
   * without remark.
   */
  private val __flatRateDescription1: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Groups the alternating-current pricing. It has the same structure as the direct-current
   * description, but points at the suffix-1 rate rows, which lack remark.
   */
  private val __alternatingCurrentDescription: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "evChargingType",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "weekDayDescription",
      type = EvStationChargingRateDto.type.list()
    ).selections(__weekDayDescription1).build(),
    CompiledField.Builder(
      name = "holidayDescription",
      type = EvStationChargingRateDto.type.list()
    ).selections(__holidayDescription1).build(),
    CompiledField.Builder(
      name = "flatRateDescription",
      type = EvStationChargingRateDto.type
    ).selections(__flatRateDescription1).build()
  )

  /**
   * Sets the weekday rate row for the idle fee. The suffix 2 marks the rate rows reached through
   * idleFee.
   */
  private val __weekDayDescription2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Sets the holiday rate row for the idle fee, with the same four nullable fields.
   */
  private val __holidayDescription2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Sets the flat-rate row for the idle fee, with the same four nullable fields.
   */
  private val __flatRateDescription2: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Groups the idle-fee pricing. Unlike the two charging descriptions, it has no evChargingType
   * field and holds only the weekday, holiday and flat-rate entries.
   */
  private val __idleFee: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "weekDayDescription",
      type = EvStationChargingRateDto.type.list()
    ).selections(__weekDayDescription2).build(),
    CompiledField.Builder(
      name = "holidayDescription",
      type = EvStationChargingRateDto.type.list()
    ).selections(__holidayDescription2).build(),
    CompiledField.Builder(
      name = "flatRateDescription",
      type = EvStationChargingRateDto.type
    ).selections(__flatRateDescription2).build()
  )

  /**
   * Sets the weekday rate row for the parking fee. The suffix 3 marks the rate rows reached
   * through parkingFee.
   */
  private val __weekDayDescription3: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Sets the holiday rate row for the parking fee, with the same four nullable fields.
   */
  private val __holidayDescription3: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Sets the flat-rate row for the parking fee, with the same four nullable fields.
   */
  private val __flatRateDescription3: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "timeArea",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "rate",
      type = Decimal.type
    ).build(),
    CompiledField.Builder(
      name = "unit",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "per",
      type = GraphQLInt.type
    ).build()
  )

  /**
   * Groups the parking-fee pricing. It has the same three-entry layout as the idle fee, each entry
   * pointing at a suffix-3 rate row.
   */
  private val __parkingFee: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "weekDayDescription",
      type = EvStationChargingRateDto.type.list()
    ).selections(__weekDayDescription3).build(),
    CompiledField.Builder(
      name = "holidayDescription",
      type = EvStationChargingRateDto.type.list()
    ).selections(__holidayDescription3).build(),
    CompiledField.Builder(
      name = "flatRateDescription",
      type = EvStationChargingRateDto.type
    ).selections(__flatRateDescription3).build()
  )

  /**
   * Sets the charging details of one station. The two current-type flags are non-null booleans,
   * images is a nullable list of nullable strings, and each specification list or description is
   * nullable. A station can therefore report a flag as false and still return null for the
   * matching specifications.
   */
  private val __evChargingStation: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "isDirectCurrent",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "isAlternatingCurrent",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "images",
      type = GraphQLString.type.list()
    ).build(),
    CompiledField.Builder(
      name = "directCurrentSpecifications",
      type = EvStationChargingSpecDto.type.list()
    ).selections(__directCurrentSpecifications).build(),
    CompiledField.Builder(
      name = "directCurrentDescription",
      type = EvStationChargingRateDescDto.type
    ).selections(__directCurrentDescription).build(),
    CompiledField.Builder(
      name = "alternatingCurrentSpecifications",
      type = EvStationChargingSpecDto.type.list()
    ).selections(__alternatingCurrentSpecifications).build(),
    CompiledField.Builder(
      name = "alternatingCurrentDescription",
      type = EvStationChargingRateDescDto.type
    ).selections(__alternatingCurrentDescription).build(),
    CompiledField.Builder(
      name = "idleFee",
      type = EvStationFeeDescDto.type
    ).selections(__idleFee).build(),
    CompiledField.Builder(
      name = "parkingFee",
      type = EvStationFeeDescDto.type
    ).selections(__parkingFee).build()
  )

  /**
   * Sets one station node. Latitude and longitude are selected as strings rather than floats, so
   * callers convert them themselves. The non-null fields are hasContract, businessStatus and the
   * two charging-mode flags. Nesting runs six levels deep, from queryEvStation through nodes,
   * evChargingStation, idleFee and weekDayDescription to timeArea.
   */
  private val __nodes: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "hasContract",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "siteName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "city",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "dist",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "siteAddress",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "latitude",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "longitude",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "sitePhone",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "businessTime",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "memo",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "businessStatus",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "isScanToChargeEnabled",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "isPlugAndChargeEnabled",
      type = GraphQLBoolean.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "totalChargeSpace",
      type = EvStationTotalChargeSpaceDto.type
    ).selections(__totalChargeSpace).build(),
    CompiledField.Builder(
      name = "evChargingStation",
      type = EvStationChargingDto.type
    ).selections(__evChargingStation).build()
  )

  /**
   * Sets the connection object. totalCount and pageInfo are non-null. The nodes field is a
   * nullable list of nullable stations, so a missing node shows up as a null entry.
   */
  private val __queryEvStation: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "totalCount",
      type = GraphQLInt.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "pageInfo",
      type = PageInfo.type.notNull()
    ).selections(__pageInfo).build(),
    CompiledField.Builder(
      name = "nodes",
      type = GetEvStationDto.type.list()
    ).selections(__nodes).build()
  )

  /**
   * Serves as the public entry point for the operation's top-level field. The argument definitions
   * come from ParkingLot, while their values stay as references to the operation variables input
   * and where and are resolved each time the query is run. The result field itself is nullable.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "queryEvStation",
      type = QueryEvStationConnection.type
    ).arguments(listOf(
      CompiledArgument.Builder(ParkingLot.__queryEvStation_input).value(CompiledVariable("input")).build(),
      CompiledArgument.Builder(ParkingLot.__queryEvStation_where).value(CompiledVariable("where")).build()
    )).selections(__queryEvStation).build()
  )
}

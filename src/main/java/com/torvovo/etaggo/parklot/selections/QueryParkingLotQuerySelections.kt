/*
 * Describes, as Apollo compiled selections, which fields the queryParkingLot query asks for and
 * what GraphQL type each one has, so the Apollo runtime can walk the same shape the query text
 * declares. Only __root is public; every other list is a private building block that a parent
 * field attaches with selections(...), which gives a tree from queryParkingLot through nodes to
 * each lot's fee, charging-station, rate and connector fields. The object's property initializers
 * run top to bottom, so each nested list is declared above the list that uses it. Moving a child
 * below its parent would hand the parent an uninitialized value. Types without notNull() are
 * nullable, and list() wraps a type in a nullable list.
 */
package com.torvovo.etaggo.parklot.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.parklot.type.ChargingSpecDto
import com.torvovo.etaggo.parklot.type.Decimal
import com.torvovo.etaggo.parklot.type.EvChargingRateDescriptionDto
import com.torvovo.etaggo.parklot.type.EvChargingRateDto
import com.torvovo.etaggo.parklot.type.EvChargingStationDto
import com.torvovo.etaggo.parklot.type.GetParkingLotDto
import com.torvovo.etaggo.parklot.type.GraphQLBoolean
import com.torvovo.etaggo.parklot.type.GraphQLFloat
import com.torvovo.etaggo.parklot.type.GraphQLInt
import com.torvovo.etaggo.parklot.type.GraphQLString
import com.torvovo.etaggo.parklot.type.HolidayFeeDto
import com.torvovo.etaggo.parklot.type.ParkingLot
import com.torvovo.etaggo.parklot.type.QueryParkingLotConnection
import com.torvovo.etaggo.parklot.type.WeekDayFeeDto

/**
 * Compiled selection sets of the queryParkingLot query.
 */
public object QueryParkingLotQuerySelections {
  /**
   * Fields read from a lot's weekDayFee object. Only parkingSiteSn is non-null. channelId and
   * totalRate come back as plain strings, so any number inside totalRate is left to the caller to
   * parse. The list has the same fields as __holidayFee but is a separate instance, so editing one
   * leaves the other unchanged.
   */
  private val __weekDayFee: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "parkingSiteSn",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "channelId",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "totalRate",
          type = GraphQLString.type
      )
      .build()
  )

  /**
   * Fields read from a lot's holidayFee object, field for field the same as __weekDayFee. The
   * holiday fee has its own list, so a schema change on HolidayFeeDto can be mirrored here without
   * touching the weekday shape.
   */
  private val __holidayFee: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "parkingSiteSn",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "channelId",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "totalRate",
          type = GraphQLString.type
      )
      .build()
  )

  /**
   * One direct-current weekday rate entry. Every field is nullable: timeArea and unit are strings,
   * rate uses the Decimal scalar, and per is an Int. A response entry that carries only rate
   * therefore still matches this shape, with the other three read as null.
   */
  private val __weekDayDescription: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "timeArea",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "rate",
          type = Decimal.type
      )
      .build(),
      CompiledField.Builder(
          name = "unit",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "per",
          type = GraphQLInt.type
      )
      .build()
  )

  /**
   * Direct-current holiday rate entry, with the same four nullable fields as the weekday entry but
   * held in its own list.
   */
  private val __holidayDescription: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "timeArea",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "rate",
          type = Decimal.type
      )
      .build(),
      CompiledField.Builder(
          name = "unit",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "per",
          type = GraphQLInt.type
      )
      .build()
  )

  /**
   * Shape of a station's directCurrentDescription. Both rate fields are nullable lists of nullable
   * EvChargingRateDto items, so a null list, an empty list and a list holding null entries are all
   * valid responses. The weekday list takes __weekDayDescription and the holiday list takes
   * __holidayDescription.
   */
  private val __directCurrentDescription: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "evChargingType",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "weekDayDescription",
          type = EvChargingRateDto.type.list()
      )
      .selections(__weekDayDescription)
      .build(),
      CompiledField.Builder(
          name = "holidayDescription",
          type = EvChargingRateDto.type.list()
      )
      .selections(__holidayDescription)
      .build()
  )

  /**
   * Alternating-current weekday rate entry. It repeats the direct-current fields but is a separate
   * list, and the suffix 1 keeps its name apart from __weekDayDescription in the same object.
   */
  private val __weekDayDescription1: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "timeArea",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "rate",
          type = Decimal.type
      )
      .build(),
      CompiledField.Builder(
          name = "unit",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "per",
          type = GraphQLInt.type
      )
      .build()
  )

  /**
   * Alternating-current holiday rate entry, the counterpart of __holidayDescription under its own
   * suffixed name.
   */
  private val __holidayDescription1: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "timeArea",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "rate",
          type = Decimal.type
      )
      .build(),
      CompiledField.Builder(
          name = "unit",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "per",
          type = GraphQLInt.type
      )
      .build()
  )

  /**
   * Same structure as __directCurrentDescription, but its two rate lists use the suffixed weekday
   * and holiday entry lists, so the two current types never share a child list.
   */
  private val __alternatingCurrentDescription: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "evChargingType",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "weekDayDescription",
          type = EvChargingRateDto.type.list()
      )
      .selections(__weekDayDescription1)
      .build(),
      CompiledField.Builder(
          name = "holidayDescription",
          type = EvChargingRateDto.type.list()
      )
      .selections(__holidayDescription1)
      .build()
  )

  /**
   * One connector entry in a station's directCurrentSpecifications list. firstConnectorId, wattage
   * and parkingSpace are non-null, while the name, floor and parkingSpaceNumber may be null.
   * parkingSpace is an Int and parkingSpaceNumber a separate optional string, so a response of
   * parkingSpace 12 with a null parkingSpaceNumber still fits this shape.
   */
  private val __directCurrentSpecifications: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "firstConnectorId",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "firstConnectorName",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "wattage",
          type = GraphQLFloat.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "floor",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "parkingSpace",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "parkingSpaceNumber",
          type = GraphQLString.type
      )
      .build()
  )

  /**
   * Alternating-current connector entry, with the same six fields and nullability as the
   * direct-current one, kept as its own list.
   */
  private val __alternatingCurrentSpecifications: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "firstConnectorId",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "firstConnectorName",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "wattage",
          type = GraphQLFloat.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "floor",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "parkingSpace",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "parkingSpaceNumber",
          type = GraphQLString.type
      )
      .build()
  )

  /**
   * Fields of a lot's evChargingStation. isDirectCurrent, isAlternatingCurrent and
   * totalParkingSpace are non-null. The four image fields are nullable strings. Both description
   * objects and both specification lists are requested whatever the two flags say, since nothing
   * in this selection ties them together, so a reader that sees isDirectCurrent false may still
   * find directCurrentDescription filled or null.
   */
  private val __evChargingStation: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "parkingSiteCode",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "isDirectCurrent",
          type = GraphQLBoolean.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "isAlternatingCurrent",
          type = GraphQLBoolean.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "totalParkingSpace",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "fullImage",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "gridNumberImage",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "chargePileImage",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "infoImage",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "directCurrentDescription",
          type = EvChargingRateDescriptionDto.type
      )
      .selections(__directCurrentDescription)
      .build(),
      CompiledField.Builder(
          name = "alternatingCurrentDescription",
          type = EvChargingRateDescriptionDto.type
      )
      .selections(__alternatingCurrentDescription)
      .build(),
      CompiledField.Builder(
          name = "directCurrentSpecifications",
          type = ChargingSpecDto.type.list()
      )
      .selections(__directCurrentSpecifications)
      .build(),
      CompiledField.Builder(
          name = "alternatingCurrentSpecifications",
          type = ChargingSpecDto.type.list()
      )
      .selections(__alternatingCurrentSpecifications)
      .build()
  )

  /**
   * Per-lot fields inside nodes. Only displaySn, hasContract, lotBusinessStatus, isEvCharging and
   * isPromotion are non-null. latitude and longitude are typed as strings, not floats. weekDayFee,
   * holidayFee and evChargingStation are nullable objects filled from the lists above, and
   * isEvCharging is requested separately from evChargingStation, so the flag can be true while the
   * station object is null.
   */
  private val __nodes: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "displaySn",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "lotCode",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "eTagVenderId",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "hasContract",
          type = GraphQLBoolean.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "siteClientCode",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "siteCode",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "siteClientName",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "serviceType",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "siteName",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "brandName",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "city",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "dist",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "siteAddress",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "latitude",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "longitude",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "sitePhone",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "businessTime",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "fieldType",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "lotSmallCar",
          type = GraphQLInt.type
      )
      .build(),
      CompiledField.Builder(
          name = "showingTag",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "isProgressive",
          type = GraphQLBoolean.type
      )
      .build(),
      CompiledField.Builder(
          name = "imageLink",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "hourRate",
          type = GraphQLInt.type
      )
      .build(),
      CompiledField.Builder(
          name = "memo",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "lotBusinessStatus",
          type = GraphQLInt.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "receiptIssuedType",
          type = GraphQLString.type
      )
      .build(),
      CompiledField.Builder(
          name = "weekDayFee",
          type = WeekDayFeeDto.type
      )
      .selections(__weekDayFee)
      .build(),
      CompiledField.Builder(
          name = "holidayFee",
          type = HolidayFeeDto.type
      )
      .selections(__holidayFee)
      .build(),
      CompiledField.Builder(
          name = "isEvCharging",
          type = GraphQLBoolean.type.notNull()
      )
      .build(),
      CompiledField.Builder(
          name = "evChargingStation",
          type = EvChargingStationDto.type
      )
      .selections(__evChargingStation)
      .build(),
      CompiledField.Builder(
          name = "isPromotion",
          type = GraphQLBoolean.type.notNull()
      )
      .build()
  )

  /**
   * Selection on the QueryParkingLotConnection result, which asks for nodes alone. Because
   * GetParkingLotDto is wrapped by list() without notNull(), both the list and each lot in it may
   * be null.
   */
  private val __queryParkingLot: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "nodes",
          type = GetParkingLotDto.type.list()
      )
      .selections(__nodes)
      .build()
  )

  /**
   * The query's single root field and the only public entry point. queryParkingLot takes two
   * arguments, whose definitions come from ParkingLot. Each argument is bound through
   * CompiledVariable to the operation variable of the same name, input and where, so their values
   * are supplied per execution and are never fixed here. The result is a nullable
   * QueryParkingLotConnection whose fields follow __queryParkingLot.
   */
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder(
          name = "queryParkingLot",
          type = QueryParkingLotConnection.type
      )
      .arguments(listOf(
        CompiledArgument.Builder(
            ParkingLot.__queryParkingLot_input
        ).value(
            CompiledVariable("input")
        ).build(),
        CompiledArgument.Builder(
            ParkingLot.__queryParkingLot_where
        ).value(
            CompiledVariable("where")
        ).build()
      ))
      .selections(__queryParkingLot)
      .build()
  )
}

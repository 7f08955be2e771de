/*
 * Defines a GraphQL query that fetches parking lots with an optional filter and an optional cache
 * input, plus the Kotlin types that its JSON response decodes into. The query class passes its
 * variables to a variables adapter and reads responses through an adapter built for Data. It also
 * describes its root field with compiled selections. The nested data classes mirror the selection
 * set in OPERATION_DOCUMENT field for field: Data holds queryParkingLot, whose nodes hold Node
 * entries with fee, EV charging, description and specification sub-objects. Both variables default
 * to Optional.Absent, so an instance built with no arguments sends neither.
 */
package com.torvovo.etaggo.parklot

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.parklot.adapter.QueryParkingLotQuery_ResponseAdapter
import com.torvovo.etaggo.parklot.adapter.QueryParkingLotQuery_VariablesAdapter
import com.torvovo.etaggo.parklot.selections.QueryParkingLotQuerySelections
import com.torvovo.etaggo.parklot.type.GetCachedParkingLotQueryInput
import com.torvovo.etaggo.parklot.type.GetParkingLotDtoFilterInput
import com.torvovo.etaggo.parklot.type.ParkingLot

/**
 * Optional.Absent leaves a variable out of the request, while Optional.Present(null) sends an
 * explicit null, which the nullable type arguments allow.
 */
data class QueryParkingLotQuery(
  val where: Optional<GetParkingLotDtoFilterInput?> = Optional.Absent,
  val input: Optional<GetCachedParkingLotQueryInput?> = Optional.Absent,
) : Query<QueryParkingLotQuery.Data> {
  /**
   * Returns the fixed OPERATION_ID, so every instance reports the same id whatever its variable
   * values.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes where and input as JSON by delegating to the variables adapter, passing
   * withDefaultValues through unchanged.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    QueryParkingLotQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  /**
   * obj() wraps the Data adapter so that it reads the response as a JSON object.
   */
  override fun adapter(): Adapter<Data> = QueryParkingLotQuery_ResponseAdapter.Data.obj()

  /**
   * The root field is named "data" and typed ParkingLot.type, and QueryParkingLotSelections.__root
   * supplies the nested selections, so these must change together with OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ParkingLot.type
  ).selections(QueryParkingLotQuerySelections.__root).build()
  /**
   * queryParkingLot is nullable, so callers must handle a response in which the field is null.
   */
  data class Data(
    val queryParkingLot: QueryParkingLot?,
  ) : Query.Data

  /**
   * The list and each element in it can be null.
   */
  data class QueryParkingLot(
    val nodes: List<Node?>?,
  )

  /**
   * Only displaySn, hasContract, lotBusinessStatus, isEvCharging and isPromotion are non-null.
   * latitude and longitude are Strings, so callers must parse them before doing numeric work.
   */
  data class Node(
    val displaySn: Int,
    val lotCode: String?,
    val eTagVenderId: String?,
    val hasContract: Boolean,
    val siteClientCode: String?,
    val siteCode: String?,
    val siteClientName: String?,
    val serviceType: String?,
    val siteName: String?,
    val brandName: String?,
    val city: String?,
    val dist: String?,
    val siteAddress: String?,
    val latitude: String?,
    val longitude: String?,
    val sitePhone: String?,
    val businessTime: String?,
    val fieldType: String?,
    val lotSmallCar: Int?,
    val showingTag: String?,
    val isProgressive: Boolean?,
    val imageLink: String?,
    val hourRate: Int?,
    val memo: String?,
    val lotBusinessStatus: Int,
    val receiptIssuedType: String?,
    val weekDayFee: WeekDayFee?,
    val holidayFee: HolidayFee?,
    val isEvCharging: Boolean,
    val evChargingStation: EvChargingStation?,
    val isPromotion: Boolean,
  )

  /**
   * totalRate is a String, not a number, and only parkingSiteSn is non-null.
   */
  data class WeekDayFee(
    val parkingSiteSn: Int,
    val channelId: String?,
    val totalRate: String?,
  )

  /**
   * Same fields as WeekDayFee, but a separate type because each nested selection gets its own
   * class.
   */
  data class HolidayFee(
    val parkingSiteSn: Int,
    val channelId: String?,
    val totalRate: String?,
  )

  /**
   * The isDirectCurrent and isAlternatingCurrent flags are non-null, while the matching
   * description objects and specification lists are nullable and must still be checked.
   */
  data class EvChargingStation(
    val parkingSiteCode: String?,
    val isDirectCurrent: Boolean,
    val isAlternatingCurrent: Boolean,
    val totalParkingSpace: Int,
    val fullImage: String?,
    val gridNumberImage: String?,
    val chargePileImage: String?,
    val infoImage: String?,
    val directCurrentDescription: DirectCurrentDescription?,
    val alternatingCurrentDescription: AlternatingCurrentDescription?,
    val directCurrentSpecifications: List<DirectCurrentSpecification?>?,
    val alternatingCurrentSpecifications: List<AlternatingCurrentSpecification?>?,
  )

  /**
   * Each description list and every element in it may be null.
   */
  data class DirectCurrentDescription(
    val evChargingType: String?,
    val weekDayDescription: List<WeekDayDescription?>?,
    val holidayDescription: List<HolidayDescription?>?,
  )

  /**
   * rate is typed Any?, so callers must check its runtime type before using it.
   */
  data class WeekDayDescription(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?,
  )

  data class HolidayDescription(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?,
  )

  /**
   * Uses WeekDayDescription1 and HolidayDescription1 rather than the direct-current types, so
   * values from the two branches are not interchangeable.
   */
  data class AlternatingCurrentDescription(
    val evChargingType: String?,
    val weekDayDescription: List<WeekDayDescription1?>?,
    val holidayDescription: List<HolidayDescription1?>?,
  )

  /**
   * Same fields as WeekDayDescription but a distinct type for the alternating-current branch.
   */
  data class WeekDayDescription1(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?,
  )

  data class HolidayDescription1(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?,
  )

  /**
   * wattage is a non-null Double, and parkingSpace is an Int while parkingSpaceNumber is a String.
   */
  data class DirectCurrentSpecification(
    val firstConnectorId: Int,
    val firstConnectorName: String?,
    val wattage: Double,
    val floor: String?,
    val parkingSpace: Int,
    val parkingSpaceNumber: String?,
  )

  data class AlternatingCurrentSpecification(
    val firstConnectorId: Int,
    val firstConnectorName: String?,
    val wattage: Double,
    val floor: String?,
    val parkingSpace: Int,
    val parkingSpaceNumber: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "2c27c8a219da146aff588903ea271021e112f9884634502599ba1f85c958780d"

    // ${'$'} inserts a literal dollar sign, so $where and $input reach the server as GraphQL
    // variable references instead of being read as Kotlin templates.
    val OPERATION_DOCUMENT: String
      get() =
          "query QueryParkingLot(${'$'}where: GetParkingLotDtoFilterInput, ${'$'}input: GetCachedParkingLotQueryInput) { queryParkingLot(where: ${'$'}where, input: ${'$'}input) { nodes { displaySn lotCode eTagVenderId hasContract siteClientCode siteCode siteClientName serviceType siteName brandName city dist siteAddress latitude longitude sitePhone businessTime fieldType lotSmallCar showingTag isProgressive imageLink hourRate memo lotBusinessStatus receiptIssuedType weekDayFee { parkingSiteSn channelId totalRate } holidayFee { parkingSiteSn channelId totalRate } isEvCharging evChargingStation { parkingSiteCode isDirectCurrent isAlternatingCurrent totalParkingSpace fullImage gridNumberImage chargePileImage infoImage directCurrentDescription { evChargingType weekDayDescription { timeArea rate unit per } holidayDescription { timeArea rate unit per } } alternatingCurrentDescription { evChargingType weekDayDescription { timeArea rate unit per } holidayDescription { timeArea rate unit per } } directCurrentSpecifications { firstConnectorId firstConnectorName wattage floor parkingSpace parkingSpaceNumber } alternatingCurrentSpecifications { firstConnectorId firstConnectorName wattage floor parkingSpace parkingSpaceNumber } } isPromotion } } }"

    // Returned by name() and matches the operation name inside OPERATION_DOCUMENT.
    const val OPERATION_NAME: String = "QueryParkingLot"
  }
}

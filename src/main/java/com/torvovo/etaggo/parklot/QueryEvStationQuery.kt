/*
 * Describes one GraphQL query that fetches a page of EV charging sites, with their pricing
 * descriptions, and gives Apollo everything it needs to run it. The two optional variables go out
 * through the variables adapter, and the reply comes back through the response adapter into the
 * nested Data classes. The query text, the compiled selections and these classes all describe the
 * same fields, so a change to one must be matched in the others.
 */
package com.torvovo.etaggo.parklot

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.parklot.adapter.QueryEvStationQuery_ResponseAdapter
import com.torvovo.etaggo.parklot.adapter.QueryEvStationQuery_VariablesAdapter
import com.torvovo.etaggo.parklot.selections.QueryEvStationQuerySelections
import com.torvovo.etaggo.parklot.type.GetEvStationDtoFilterInput
import com.torvovo.etaggo.parklot.type.GetEvStationQueryInput
import com.torvovo.etaggo.parklot.type.ParkingLot

/**
 * Both variables default to Optional.Absent, which leaves the variable out of the request, while
 * Optional.Present(null) sends an explicit null. Because this is a data class, two queries with
 * equal where and input values compare equal.
 */
data class QueryEvStationQuery(
  val where: Optional<GetEvStationDtoFilterInput?> = Optional.Absent,
  val input: Optional<GetEvStationQueryInput?> = Optional.Absent
) : Query<QueryEvStationQuery.Data> {
  /**
   * Returns the fixed OPERATION_ID string unchanged.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    // Writes the where and input variables to the writer by handing this query to the variables
    // adapter. The withDefaultValues flag is passed through untouched.
    QueryEvStationQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  /**
   * obj() wraps the response adapter so it reads a JSON object. Non-nullable properties below,
   * such as totalCount, must be present in that object for parsing to succeed.
   */
  override fun adapter(): Adapter<Data> = QueryEvStationQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the selection set as a tree rooted at a field named "data" of ParkingLot.type.
   * Apollo code that walks fields, such as the normalized cache, uses this tree instead of the
   * query text.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ParkingLot.type
  ).selections(QueryEvStationQuerySelections.__root).build()

  /**
   * queryEvStation is nullable, so a response can parse successfully and still carry no result.
   */
  data class Data(
    val queryEvStation: QueryEvStation?
  ) : Query.Data

  /**
   * Both nodes and each element in it may be null, so callers must handle a missing list as well
   * as null entries.
   */
  data class QueryEvStation(
    val totalCount: Int,
    val pageInfo: PageInfo,
    val nodes: List<Node?>?
  )

  /**
   * The two booleans are always present, while either cursor may be null.
   */
  data class PageInfo(
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?
  )

  /**
   * latitude and longitude arrive as strings and must be parsed by the caller. businessStatus is a
   * plain Int whose values are not checked here.
   */
  data class Node(
    val id: String?,
    val hasContract: Boolean,
    val siteName: String?,
    val city: String?,
    val dist: String?,
    val siteAddress: String?,
    val latitude: String?,
    val longitude: String?,
    val sitePhone: String?,
    val businessTime: String?,
    val memo: String?,
    val businessStatus: Int,
    val isScanToChargeEnabled: Boolean,
    val isPlugAndChargeEnabled: Boolean,
    val totalChargeSpace: TotalChargeSpace?,
    val evChargingStation: EvChargingStation?
  )

  data class TotalChargeSpace(
    val description: String?,
    val space: Int
  )

  /**
   * The direct-current and alternating-current branches are typed separately even where their
   * fields match. This is because each GraphQL selection path gets its own class.
   */
  data class EvChargingStation(
    val isDirectCurrent: Boolean,
    val isAlternatingCurrent: Boolean,
    val images: List<String?>?,
    val directCurrentSpecifications: List<DirectCurrentSpecification?>?,
    val directCurrentDescription: DirectCurrentDescription?,
    val alternatingCurrentSpecifications: List<AlternatingCurrentSpecification?>?,
    val alternatingCurrentDescription: AlternatingCurrentDescription?,
    val idleFee: IdleFee?,
    val parkingFee: ParkingFee?
  )

  /**
   * Has the same fields as AlternatingCurrentSpecification but is a distinct type, so values of
   * one cannot be passed where the other is expected.
   */
  data class DirectCurrentSpecification(
    val firstConnectorId: Int,
    val firstConnectorName: String?,
    val secondConnectorId: Int,
    val secondConnectorName: String?,
    val wattage: Double,
    val floor: String?,
    val evSpace: Int,
    val parkingSpaceNumber: String?
  )

  data class DirectCurrentDescription(
    val evChargingType: String?,
    val weekDayDescription: List<WeekDayDescription?>?,
    val holidayDescription: List<HolidayDescription?>?,
    val flatRateDescription: FlatRateDescription?
  )

  /**
   * The direct-current pricing rows select remark; the alternating-current, idle-fee and
   * parking-fee rows do not. rate is typed Any?, so its runtime shape must be checked before use.
   */
  data class WeekDayDescription(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?,
    val remark: String?
  )

  data class HolidayDescription(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?,
    val remark: String?
  )

  data class FlatRateDescription(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?,
    val remark: String?
  )

  data class AlternatingCurrentSpecification(
    val firstConnectorId: Int,
    val firstConnectorName: String?,
    val secondConnectorId: Int,
    val secondConnectorName: String?,
    val wattage: Double,
    val floor: String?,
    val evSpace: Int,
    val parkingSpaceNumber: String?
  )

  data class AlternatingCurrentDescription(
    val evChargingType: String?,
    val weekDayDescription: List<WeekDayDescription1?>?,
    val holidayDescription: List<HolidayDescription1?>?,
    val flatRateDescription: FlatRateDescription1?
  )

  /**
   * The numbered suffixes (1, 2, 3) only keep the names unique across selection paths. Their
   * fields are identical, yet the types are not interchangeable.
   */
  data class WeekDayDescription1(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  data class HolidayDescription1(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  data class FlatRateDescription1(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  /**
   * Idle-fee rows select the same four fields as the alternating-current rows, without remark.
   */
  data class IdleFee(
    val weekDayDescription: List<WeekDayDescription2?>?,
    val holidayDescription: List<HolidayDescription2?>?,
    val flatRateDescription: FlatRateDescription2?
  )

  data class WeekDayDescription2(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  data class HolidayDescription2(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  data class FlatRateDescription2(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  /**
   * Has the same shape as IdleFee, but it is a separate type with its own row classes.
   */
  data class ParkingFee(
    val weekDayDescription: List<WeekDayDescription3?>?,
    val holidayDescription: List<HolidayDescription3?>?,
    val flatRateDescription: FlatRateDescription3?
  )

  data class WeekDayDescription3(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  data class HolidayDescription3(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  data class FlatRateDescription3(
    val timeArea: String?,
    val rate: Any?,
    val unit: String?,
    val per: Int?
  )

  companion object {
    // id() returns this constant as is.
    const val OPERATION_ID: String =
        "98fc2c165fd93e813ea1487c3709588bbdbe1ab66bafebb5ec6988e82a160729"

    const val OPERATION_NAME: String = "queryEvStation"

    // The backslash before each $ stops Kotlin from treating $where and $input as string
    // templates, so they reach the server as GraphQL variables. The getter returns the same
    // literal on every call.
    val OPERATION_DOCUMENT: String
      get() = "query queryEvStation(\$where: GetEvStationDtoFilterInput, \$input: GetEvStationQueryInput) { queryEvStation(input: \$input, where: \$where) { totalCount pageInfo { hasNextPage hasPreviousPage startCursor endCursor } nodes { id hasContract siteName city dist siteAddress latitude longitude sitePhone businessTime memo businessStatus isScanToChargeEnabled isPlugAndChargeEnabled totalChargeSpace { description space } evChargingStation { isDirectCurrent isAlternatingCurrent images directCurrentSpecifications { firstConnectorId firstConnectorName secondConnectorId secondConnectorName wattage floor evSpace parkingSpaceNumber } directCurrentDescription { evChargingType weekDayDescription { timeArea rate unit per remark } holidayDescription { timeArea rate unit per remark } flatRateDescription { timeArea rate unit per remark } } alternatingCurrentSpecifications { firstConnectorId firstConnectorName secondConnectorId secondConnectorName wattage floor evSpace parkingSpaceNumber } alternatingCurrentDescription { evChargingType weekDayDescription { timeArea rate unit per } holidayDescription { timeArea rate unit per } flatRateDescription { timeArea rate unit per } } idleFee { weekDayDescription { timeArea rate unit per } holidayDescription { timeArea rate unit per } flatRateDescription { timeArea rate unit per } } parkingFee { weekDayDescription { timeArea rate unit per } holidayDescription { timeArea rate unit per } flatRateDescription { timeArea rate unit per } } } } } }"
  }
}

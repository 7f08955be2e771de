package com.torvovo.etaggo.store

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.store.adapter.QueryStoreQuery_ResponseAdapter
import com.torvovo.etaggo.store.adapter.QueryStoreQuery_VariablesAdapter
import com.torvovo.etaggo.store.selections.QueryStoreQuerySelections
import com.torvovo.etaggo.store.type.GetStoreDtoFilterInput
import com.torvovo.etaggo.store.type.GetStoreQueryInput

/**
 * Absent leaves a variable out of the request entirely, while Present(null) sends an explicit
 * null. input has no default because the document declares it non-null. To page, pass the previous
 * PageInfo.endCursor as after while hasNextPage is true.
 */
public data class QueryStoreQuery(
  public val `where`: Optional<GetStoreDtoFilterInput?> = Optional.Absent,
  public val input: GetStoreQueryInput,
  public val first: Optional<Int?> = Optional.Absent,
  public val after: Optional<String?> = Optional.Absent
) : Query<QueryStoreQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    QueryStoreQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  public override fun adapter(): Adapter<Data> =
      QueryStoreQuery_ResponseAdapter.Data.obj()

  /**
   * Gives the root selections so a normalized cache can store and read the response field by
   * field.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = com.torvovo.etaggo.store.type.Store.type
    )
    .selections(QueryStoreQuerySelections.__root)
    .build()

  public companion object {
    // This id stands for the operation apart from its text, so change it together with
    // OPERATION_DOCUMENT to keep both describing the same query.
    public const val OPERATION_ID: String =
        "5f2b81741132f0321807955b8acfc20be57a62b2ea7792e3c927ee3b97b4cf40"

    public const val OPERATION_NAME: String = "QueryStore"

    // The response adapter reads fields by these names, so the selection set must match the
    // properties of Data and its nested classes.
    public val OPERATION_DOCUMENT: String =
        "query QueryStore(\$where: GetStoreDtoFilterInput, \$input: GetStoreQueryInput!, \$first: Int, \$after: String) { store(where: \$where, input: \$input, first: \$first, after: \$after) { pageInfo { hasNextPage hasPreviousPage startCursor endCursor } edges { node { address city contact discountPermission discountQrcode distance district ein email hasCoupon hasInvoice hasLpr hasTag image isStoreOpen latitude longitude phone pointPermission pointQrcode priority rewardCampaignStatus road sales storeId storeName storeNo storeTypes type storeOpeningHourDatas { closingTime1 closingTime2 dayOfWeek isOpen openingTime1 openingTime2 } parkingDatas { address channelId channelName createdAt distance latitude longitude parkingName parkingNo } discountSettingDatas { amount carType hour } } } } }"
  }

  /**
   * store is null when the server returns null for that field.
   */
  public data class Data(
    public val store: Store?
  ) : Query.Data

  public data class Store(
    public val pageInfo: PageInfo,
    public val edges: List<Edge>?
  )

  public data class PageInfo(
    public val hasNextPage: Boolean,
    public val hasPreviousPage: Boolean,
    public val startCursor: String?,
    public val endCursor: String?
  )

  public data class Edge(
    public val node: Node
  )

  /**
   * Non-null properties mirror the non-null fields in the document, so a null for one of them in
   * the response fails parsing rather than producing a Node. storeId is Any because its scalar has
   * no mapped adapter, so callers must check its runtime type.
   */
  public data class Node(
    public val address: String,
    public val city: String,
    public val contact: String?,
    public val discountPermission: Boolean?,
    public val discountQrcode: String?,
    public val distance: Double,
    public val district: String?,
    public val ein: String,
    public val email: String?,
    public val hasCoupon: Boolean?,
    public val hasInvoice: Boolean?,
    public val hasLpr: Boolean?,
    public val hasTag: Boolean,
    public val image: String?,
    public val isStoreOpen: Boolean?,
    public val latitude: String?,
    public val longitude: String?,
    public val phone: String,
    public val pointPermission: Boolean?,
    public val pointQrcode: String?,
    public val priority: Int?,
    public val rewardCampaignStatus: Int?,
    public val road: String?,
    public val sales: String?,
    public val storeId: Any,
    public val storeName: String,
    public val storeNo: String,
    public val storeTypes: List<Int>,
    public val type: Int,
    public val storeOpeningHourDatas: List<StoreOpeningHourData>?,
    public val parkingDatas: List<ParkingData>?,
    public val discountSettingDatas: List<DiscountSettingData>?
  )

  public data class StoreOpeningHourData(
    public val closingTime1: String?,
    public val closingTime2: String?,
    public val dayOfWeek: Int,
    public val isOpen: Boolean,
    public val openingTime1: String?,
    public val openingTime2: String?
  )

  public data class ParkingData(
    public val address: String?,
    public val channelId: String?,
    public val channelName: String?,
    public val createdAt: Any?,
    public val distance: Int?,
    public val latitude: String?,
    public val longitude: String?,
    public val parkingName: String?,
    public val parkingNo: String?
  )

  /**
   * hour is Any for the same unmapped-scalar reason as Node.storeId.
   */
  public data class DiscountSettingData(
    public val amount: Int,
    public val carType: String,
    public val hour: Any
  )
}

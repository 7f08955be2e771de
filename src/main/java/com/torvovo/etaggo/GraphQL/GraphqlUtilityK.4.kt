package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.repair.QueryRemindQuery
import com.torvovo.etaggo.store.QueryStoreQuery
import com.torvovo.etaggo.store.type.GetStoreDtoFilterInput
import com.torvovo.etaggo.store.type.GetStoreQueryInput
import com.torvovo.etaggo.store.type.IntOperationFilterInput
import com.torvovo.etaggo.store.type.ListIntOperationFilterInput
import com.torvovo.etaggo.store.type.StringOperationFilterInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state. Each method starts its own coroutine, so concurrent calls run independently and
 * their callbacks may arrive in any order.
 */
class GraphqlUtilityK {

    interface GraphQLCallback {
        fun onError(what: Int, errorMessage: String)

        fun onSuccess(what: Int, jsonResponse: String)
    }

    // ====================================================================
    // 取得流佔優惠 停車場資訊
    // ====================================================================
    fun getAccessStoreByCoupon(
        bIsSort: Boolean,
        after: String?,
        currentDateTime: String,
        cityFilter: String?,        // null = 不篩選城市
        nameFilter: String?,        // null = 不篩選名稱
        tagList: List<Int>,
        callback: GraphQLCallback
    ) {
        // A fresh scope is created per call and never kept, so nothing can cancel it; the request
        // keeps running after the caller is gone.
        CoroutineScope(Dispatchers.IO).launch {
            // If no client is returned the coroutine ends here, before the try, so neither
            // onSuccess nor onError is ever called for this request.
            val apolloClient = getApolloClient("store") ?: return@launch
            try {
                // Pages hold 10 stores. A null cursor is still sent as an explicit null through
                // Optional.Present, unlike Optional.Absent, which omits the field.
                val iPageSize   = 10
                val vFirst      = Optional.Present(iPageSize)
                val vAfter      = Optional.Present(after)
                val vCurrentDt  = Optional.Present(currentDateTime)
                val vSortIn     = Optional.Present(bIsSort)

                // parkClause
                val parkClause = GetStoreQueryInput(
                    parkingIdIsWhat      = Optional.Absent,
                    adParkingNoIsWhat    = Optional.Absent,
                    trap                 = Optional.Absent,
                    ParkingNoneLevel     = Optional.Absent,
                    terminalNo           = Optional.Absent,
                    currentDateTime      = vCurrentDt,
                    sortIn               = vSortIn,
                )

                // tagFilter
                val tagFilterList = tagList.map { tagId ->
                    GetStoreDtoFilterInput(
                        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                        Optional.Present(
                            ListIntOperationFilterInput(
                                Optional.Absent, Optional.Absent,
                                Optional.Present(IntOperationFilterInput(Optional.Present(tagId))),
                                Optional.Absent
                            )
                        ),
                        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                        Optional.Absent, Optional.Absent
                    )
                }

                // 條件地建立 where clauses
                val cityWhere = if (cityFilter != null)
                    // A null cityFilter leaves the field Absent, so no city condition is sent.
                    // Otherwise it becomes a contains match.
                    Optional.Present(StringOperationFilterInput(contains = Optional.Present(cityFilter)))
                else Optional.Absent

                val nameWhere = if (nameFilter != null)
                    // Same rule as the city filter: null means no name condition.
                    Optional.Present(StringOperationFilterInput(contains = Optional.Present(nameFilter)))
                else Optional.Absent

                // The tag list is always Present, so an empty tagList is sent as an empty list
                // rather than omitted.
                val tagFilter = Optional.Present(tagFilterList)

                // whereClause
                val storeFilterInput = GetStoreDtoFilterInput(
                    tagFilter, Optional.Absent, Optional.Absent, nameWhere,
                    Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                    Optional.Absent, Optional.Absent, cityWhere, Optional.Absent,
                    Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                    Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                    Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                    Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                    Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
                    Optional.Absent, Optional.Absent, Optional.Absent
                )

                // GetStoreDtoFilterInput is built positionally: tags fill the first slot, name the
                // fourth and city the eleventh. Any change to the generated field order would
                // shift them without a compile error.
                val response = apolloClient.query(
                    QueryStoreQuery(
                        where   = Optional.Present(storeFilterInput),
                        parkClause,
                        first   = vFirst,
                        after   = vAfter
                    )
                ).execute()

                // ApolloHttpException and ApolloNetworkException both extend ApolloException, so
                // they must be caught before the general handler or they would never reach their
                // own handlers. Non-Apollo exceptions are not caught here.
                onResponse(response, callback)
            } catch (httpEx: ApolloHttpException) {
                onHttpError(httpEx, callback)
            } catch (networkEx: ApolloNetworkException) {
                onNetworkError(networkEx, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }

    // ====================================================================
    // 取得停車場資訊 by StoreNo
    // ====================================================================
    fun getAccessStoreByStoreNo(
        storeNo: String,
        currentDateTime: String,
        callback: GraphQLCallback
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("store") ?: return@launch
            try {
                // The store number is sent as adParkingNoIsWhat. The parking-number lookup below
                // uses parkingIdIsWhat instead.
                val storeNoFilter = Optional.Present(storeNo)
                val vCurrentDt    = Optional.Present(currentDateTime)

                val parkClause = GetStoreQueryInput(
                    parkingIdIsWhat      = Optional.Absent,
                    adParkingNoIsWhat    = storeNoFilter,
                    trap                 = Optional.Absent,
                    ParkingNoneLevel     = Optional.Absent,
                    terminalNo           = Optional.Absent,
                    currentDateTime      = vCurrentDt,
                    sortIn               = Optional.Absent,
                )

                // No where clause and no paging values are sent, so the server's defaults decide
                // how many rows come back.
                val response = apolloClient.query(
                    QueryStoreQuery(where = Optional.Absent, parkClause, first = Optional.Absent, after = Optional.Absent)
                ).execute()

                onResponse(response, callback)
            } catch (httpEx: ApolloHttpException) {
                onHttpError(httpEx, callback)
            } catch (networkEx: ApolloNetworkException) {
                onNetworkError(networkEx, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }

    // ====================================================================
    // 取得停車場資訊 by ParkingNo
    // ====================================================================
    fun getAccessStore(
        parkingNo: String,
        currentDateTime: String,
        callback: GraphQLCallback
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("store") ?: return@launch
            try {
                // The parking number goes into parkingIdIsWhat, and sorting is left Absent.
                val parkingNoFilter = Optional.Present(parkingNo)
                val vCurrentDt      = Optional.Present(currentDateTime)

                val parkClause = GetStoreQueryInput(
                    parkingIdIsWhat      = parkingNoFilter,
                    adParkingNoIsWhat    = Optional.Absent,
                    trap                 = Optional.Absent,
                    ParkingNoneLevel     = Optional.Absent,
                    terminalNo           = Optional.Absent,
                    currentDateTime      = vCurrentDt,
                    sortIn               = Optional.Absent,
                )

                val response = apolloClient.query(
                    QueryStoreQuery(
                        where   = Optional.Absent,
                        parkClause,
                        first   = Optional.Absent,
                        after   = Optional.Absent
                    )
                ).execute()

                onResponse(response, callback)
            } catch (httpEx: ApolloHttpException) {
                onHttpError(httpEx, callback)
            } catch (networkEx: ApolloNetworkException) {
                onNetworkError(networkEx, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }
    // ====================================================================
    // 查詢提醒
    // ====================================================================
    fun queryRemind(token: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // Uses the "autorepair" client and passes the token to it; the query itself takes no
            // variables.
            val apolloClient = getApolloClient("autorepair", token) ?: return@launch
            try {
                val response = apolloClient.query(
                    QueryRemindQuery()
                ).execute()

                onResponse(response, callback)
            } catch (httpEx: ApolloHttpException) {
                onHttpError(httpEx, callback)
            } catch (networkEx: ApolloNetworkException) {
                onNetworkError(networkEx, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }

}

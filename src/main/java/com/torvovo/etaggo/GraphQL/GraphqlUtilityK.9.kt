package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery
import com.torvovo.etaggo.carmodel.type.ComparableDecimalOperationFilterInput
import com.torvovo.etaggo.carmodel.type.ListStringOperationFilterInput
import com.torvovo.etaggo.carmodel.type.PopularityRankingCarModelPresentationDtoFilterInput
import com.torvovo.etaggo.carmodel.type.StringOperationFilterInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The function below builds the popularity ranking car model query from the filter lists and
// prices, runs it in the background and reports the outcome to the callback. The members it
// uses are declared elsewhere in the class:
//   private fun getApolloClient(key: String, token: String): ApolloClient?
//   private fun <T : Operation.Data> onResponse(response: ApolloResponse<T>, callback: GraphQLCallback)
//   private fun onHttpError(e: ApolloHttpException, callback: GraphQLCallback)
//   private fun onNetworkError(e: ApolloNetworkException, callback: GraphQLCallback)
//   private fun onFailure(e: ApolloException, callback: GraphQLCallback)
class GraphqlUtilityK
{
    interface GraphQLCallback {
        fun onSuccess(what: Int, jsonResponse: String?)
        fun onError(what: Int, errorMessage: String?)
    }
    // This builds the where filter from the price bounds and value lists, then fetches one page of
    // popularity rankings. The outcome goes to the callback through the shared response and error
    // handlers.
    fun QuerypopularityRankingList(
        token: String,
        after : String ?= null,
        maxPrice: Int,
        minPrice: Int,
        brandList: List<String>,
        categoriesList: List<String>,
        powerList: List<String>,
        systemsList: List<String>,
        doorsList : List<String>,
        seatsList : List<String>,
        equipmentsList : List<String>,
        callback: GraphQLCallback
    ) {
        // A new scope is made on each call and nothing keeps or cancels it. The query and the
        // handlers run on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("carmodel", token)
            // With no client the coroutine ends without calling the callback, so the caller gets
            // neither onSuccess nor onError.
            if (apolloClient == null) {
                return@launch
            }

            var brandsFilterInput: List<PopularityRankingCarModelPresentationDtoFilterInput>? = null

            // Check if brandList is not empty
            if (brandList.isNotEmpty()) {
                // Each brand gets its own filter object with a single brand eq. These objects go
                // under the top-level or, so any one brand may match.
                brandsFilterInput = brandList.map { brand ->
                    PopularityRankingCarModelPresentationDtoFilterInput(
                        brand = Optional.presentIfNotNull(
                            StringOperationFilterInput(
                                eq = Optional.presentIfNotNull(brand)
                            )
                        )
                    )
                }

            }
            var categoryFilterInput: StringOperationFilterInput? = null;
            if(categoriesList.isNotEmpty())
            {
                // Values from one list are joined with or. Wrapping them in some below lets a
                // model match if any element of its list field equals any selected value.
                categoryFilterInput = StringOperationFilterInput(
                    or = Optional.presentIfNotNull(categoriesList.map { category ->
                        StringOperationFilterInput(
                            eq = Optional.presentIfNotNull(category)
                        )
                    })
                )
            }

            var powerFilterInput : StringOperationFilterInput? = null;
            if(powerList.isNotEmpty())
            {
                powerFilterInput = StringOperationFilterInput(
                    or = Optional.presentIfNotNull(
                        powerList.map { power ->
                            StringOperationFilterInput(
                                eq = Optional.presentIfNotNull(power)
                            )
                        })
                )
            }

            var systemFilterInput : StringOperationFilterInput? = null;
            if(systemsList.isNotEmpty())
            {
                systemFilterInput = StringOperationFilterInput(
                    or = Optional.presentIfNotNull(systemsList.map { system ->
                        StringOperationFilterInput(
                            eq = Optional.presentIfNotNull(system)
                        )
                    })
                )
            }

            var doorFilterInput : StringOperationFilterInput? = null;
            if(doorsList.isNotEmpty())
            {
                doorFilterInput = StringOperationFilterInput(
                    or = Optional.presentIfNotNull(doorsList.map { door ->
                        StringOperationFilterInput(
                            eq = Optional.presentIfNotNull(door)
                        )
                    })
                )
            }

            var seatFilterInput : StringOperationFilterInput? = null;
            if(seatsList.isNotEmpty())
            {
                seatFilterInput = StringOperationFilterInput(
                    or = Optional.presentIfNotNull(seatsList.map {
                            seat ->
                        StringOperationFilterInput(
                            eq = Optional.presentIfNotNull(seat)
                        )
                    })
                )
            }
            var equipmentFilterInput : StringOperationFilterInput? = null;
            if(equipmentsList.isNotEmpty())
            {
                equipmentFilterInput = StringOperationFilterInput(
                    or = Optional.presentIfNotNull(equipmentsList.map { equipment ->
                        StringOperationFilterInput(
                            eq = Optional.presentIfNotNull(equipment)
                        )
                    })
                )
            }
            // Empty input lists leave their filter null, and presentIfNotNull turns null into
            // Absent, so that field is omitted from the where object instead of being sent as an
            // empty match.
            val where= PopularityRankingCarModelPresentationDtoFilterInput(
                or = Optional.presentIfNotNull(brandsFilterInput),
                minTotalPrice = Optional.presentIfNotNull(
                    minPrice.takeIf { it > -1 }?.let {
                        ComparableDecimalOperationFilterInput(
                            gte = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                maxTotalPrice = Optional.presentIfNotNull(
                    maxPrice.takeIf { it in 0..2999999 }?.let {
                        ComparableDecimalOperationFilterInput(
                            lte = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                categories =  Optional.presentIfNotNull(
                    categoryFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                battery = Optional.presentIfNotNull(
                    powerFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                driveSystem = Optional.presentIfNotNull(
                    systemFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                doors = Optional.presentIfNotNull(
                    doorFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                seats = Optional.presentIfNotNull(
                    seatFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                transmission =  Optional.presentIfNotNull(
                    equipmentFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                )
            )
            // The Apollo HTTP and network exceptions extend ApolloException, so they must be
            // caught before it. Exceptions outside ApolloException are not caught here.
            try {
                // The page size is fixed at 10. The cursor is sent only when after is given, and
                // null asks for the first page.
                val response= if(after!= null) apolloClient.query(QuerypopularityRankingListQuery(first = Optional.presentIfNotNull(10) ,after= Optional.presentIfNotNull(after),where= Optional.presentIfNotNull(where))).execute()
                else apolloClient.query(QuerypopularityRankingListQuery(first = Optional.presentIfNotNull(10) ,where= Optional.presentIfNotNull(where))).execute()
                // Handle the successful response
                onResponse(response, callback)
            } catch (e: ApolloHttpException) {
                // Handle HTTP errors (4xx or 5xx responses)
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                // Handle network-related errors (connection issues)
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                // Handle other Apollo-related exceptions
                onFailure(e, callback)
            }

        }
    }

}

package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.repair.QueryShopByDetailQuery
import com.torvovo.etaggo.repair.QueryShopQuery
import com.torvovo.etaggo.repair.type.GetShopDtoFilterInput
import com.torvovo.etaggo.repair.type.GetShopQueryInput
import com.torvovo.etaggo.repair.type.ListStringOperationFilterInput
import com.torvovo.etaggo.repair.type.StringOperationFilterInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val PAGE_SIZE = 30

class GraphqlUtilityK {

    interface GraphQLCallback {
        fun onSuccess(`what`: Int, jsonResponse: String?)
        fun onError(`what`: Int, errorMessage: String?)
    }

    /**
     * Loads one page of PAGE_SIZE shops. If getApolloClient returns null, the coroutine ends
     * without calling either callback method, so the caller gets no reply.
     */
    fun queryShop(after: String?, callback: GraphQLCallback) {
        // A new IO-bound scope is made for each call, so the query runs off the caller's thread
        // and is not cancelled with any caller lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            // check apollo client (autorepair)
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            // ApolloHttpException and ApolloNetworkException are subclasses of ApolloException, so
            // they must be caught first or the general handler would take them.
            try {
                // A null cursor omits "after", which requests the first page.
                val query = if (after != null) {
                    QueryShopQuery(Optional.Present(PAGE_SIZE), Optional.Present(after))
                } else {
                    QueryShopQuery(Optional.Present(PAGE_SIZE))
                }
                val response = apolloClient.query(query).execute()
                onResponse(response, callback)
            } catch (e: ApolloHttpException) {
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }

    /**
     * Each tag becomes its own clause inside "and", so a shop must carry every tag. For example,
     * ["a","b"] gives two clauses, and a shop with only "a" is excluded.
     */
    fun queryShopByTag(latitude: Double?, longitude: Double?, after: String?, tagList: List<String>, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // check apollo client (autorepair)
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            try {
                // Create filter structure based on taglist
                val filter = GetShopDtoFilterInput(
                    and = Optional.Present(
                        tagList.map { singleTag ->
                            GetShopDtoFilterInput(
                                tags = Optional.Present(
                                    ListStringOperationFilterInput(
                                        some = Optional.Present(StringOperationFilterInput(
                                            eq = Optional.Present(singleTag)
                                        ))
                                    )
                                )
                            )
                        }
                    )
                )

                // Query input carrying the given latitude and longitude
                val getShopQueryInput = GetShopQueryInput(
                    longitude = Optional.Present(longitude), latitude = Optional.Present(latitude)
                )

                val query = if (after != null) {
                    QueryShopQuery(Optional.Present(PAGE_SIZE), Optional.Present(after), Optional.Present(filter), Optional.Present(getShopQueryInput))
                } else {
                    QueryShopQuery(first = Optional.Present(PAGE_SIZE), where = Optional.Present(filter), input = Optional.Present(getShopQueryInput))
                }
                val response = apolloClient.query(query).execute()
                onResponse(response, callback)
            } catch (e: ApolloHttpException) {
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }

    /**
     * No "first" is sent here, so the page size is not set by this request.
     */
    fun queryShopByShopCode(shopCode: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // check apollo client (Autorepair)
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            try {
                val query = QueryShopQuery(where = Optional.Present(GetShopDtoFilterInput(
                    shopCode = Optional.Present(
                        StringOperationFilterInput(eq = Optional.Present(shopCode)))
                )))
                val response = apolloClient.query(query).execute()
                onResponse(response, callback)
            } catch (e: ApolloHttpException) {
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }

    /**
     * Uses the same shopCode filter as queryShopByShopCode but with QueryShopByDetailQuery.
     */
    fun queryShopByDetail(shopCode: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // check apollo client (Autorepair)
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            try {
                val specificQuery = QueryShopByDetailQuery(where = Optional.Present(GetShopDtoFilterInput(
                    shopCode = Optional.Present(
                        StringOperationFilterInput(eq = Optional.Present(shopCode)))
                )))
                val response = apolloClient.query(specificQuery).execute()
                onResponse(response, callback)
            } catch (e: ApolloHttpException) {
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }
}

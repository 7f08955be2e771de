package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.parklot.QueryParkingLotQuery
import com.torvovo.etaggo.parklot.type.BooleanOperationFilterInput
import com.torvovo.etaggo.parklot.type.GetCachedParkingLotQueryInput
import com.torvovo.etaggo.parklot.type.GetParkingLotDtoFilterInput
import com.torvovo.etaggo.parklot.type.IntOperationFilterInput
import com.torvovo.etaggo.parklot.type.StringOperationFilterInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Queries parking lot data in the background and passes the outcome to a callback.
class GraphqlUtilityK
{
    // Results arrive through these methods from the background coroutine, not on the caller's
    // thread.
    interface GraphQLCallback {
        fun onSuccess(what: Int, jsonResponse: String)
        fun onError(what: Int, errorMessage: String)
    }

    // Matches enabled "Service01" lots whose displaySn is in the given list, as of
    // currentDateTime.
    fun getFavoriteParkingLot(displaySn: List<Int>, currentDateTime: String, callback: GraphQLCallback) {
        // Each call starts its own scope, so concurrent calls run independently and may complete
        // in any order.
        CoroutineScope(Dispatchers.IO).launch {
            // If no client is available the coroutine ends here and neither callback method is
            // called.
            val apolloClient = getApolloClient("Lot") ?: return@launch

            val query1 = QueryParkingLotQuery(
                Optional.Present(GetParkingLotDtoFilterInput(
                    displaySn = Optional.Present(IntOperationFilterInput(`in` = Optional.Present(displaySn))),
                    enable = Optional.Present(BooleanOperationFilterInput(eq = Optional.Present(true))),
                    ConnectorType = Optional.Present(StringOperationFilterInput(eq = Optional.Present("Service01")))
                )),
                Optional.Present(GetCachedParkingLotQueryInput(
                    currentDateTime = Optional.Present(currentDateTime)))
            )

            // ApolloHttpException and ApolloNetworkException are subclasses of ApolloException, so
            // the broad catch must stay last or the specific handlers never run.
            try {
                val response = apolloClient.query(query1).execute()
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

    // Same filters as getFavoriteParkingLot, but matches on eTagVenderId instead of displaySn.
    fun getParkingLot(eTagVenderId: List<String>, currentDateTime: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot") ?: return@launch

            val query1 = QueryParkingLotQuery(
                Optional.Present(GetParkingLotDtoFilterInput(
                    eTagVenderId = Optional.Present(StringOperationFilterInput(`in` = Optional.Present(eTagVenderId))),
                    enable = Optional.Present(BooleanOperationFilterInput(eq = Optional.Present(true))),
                    ConnectorType = Optional.Present(StringOperationFilterInput(eq = Optional.Present("Service01")))
                )),
                Optional.Present(GetCachedParkingLotQueryInput(
                    currentDateTime = Optional.Present(currentDateTime)))
            )

            try {
                val response = apolloClient.query(query1).execute()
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

    // Uses connector type "Service02" and sends the cache input without a currentDateTime.
    fun getRentParkingLot(callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot") ?: return@launch

            val query1 = QueryParkingLotQuery(
                Optional.Present(GetParkingLotDtoFilterInput(
                    enable = Optional.Present(BooleanOperationFilterInput(eq = Optional.Present(true))),
                    ConnectorType = Optional.Present(StringOperationFilterInput(eq = Optional.Present("Service02")))
                )),
                Optional.Present(GetCachedParkingLotQueryInput())
            )

            try {
                val response = apolloClient.query(query1).execute()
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

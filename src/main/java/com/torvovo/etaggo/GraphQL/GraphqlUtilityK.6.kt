package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.repair.QueryBookingByBookingIdQuery
import com.torvovo.etaggo.repair.QueryBookingQuery
import com.torvovo.etaggo.repair.QueryBrandQuery
import com.torvovo.etaggo.repair.QueryRecordQuery
import com.torvovo.etaggo.repair.QueryTagQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Runs autorepair GraphQL queries on the IO dispatcher and passes the outcome
// to a callback.
class GraphqlUtilityK {

    /**
     * Both methods receive the same what value that the handler was given, so one callback can
     * serve several queries.
     */
    interface GraphQLCallback {
        fun onSuccess(what: Int, jsonResponse: String)
        fun onError(what: Int, errorMessage: String)
    }

    fun queryTag(callback: GraphQLCallback) {
        // Each call starts a new scope that is not tied to any lifecycle, so the query runs to
        // completion even if the caller has gone. The handlers are invoked on an IO dispatcher
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            // If no client is returned the coroutine ends silently and neither callback method is
            // ever called.
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            // The catch order matters: ApolloHttpException and ApolloNetworkException both extend
            // ApolloException, so the base catch must stay last or the specific handlers become
            // unreachable.
            try {
                val response = apolloClient.query(QueryTagQuery()).execute()
                onResponse(response, callback)
            } catch (exception: ApolloHttpException) {
                onHttpError(exception, callback)
            } catch (exception: ApolloNetworkException) {
                onNetworkError(exception, callback)
            } catch (exception: ApolloException) {
                onFailure(exception, callback)
            }
        }
    }

    fun queryBrand(callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            try {
                val response = apolloClient.query(QueryBrandQuery()).execute()
                onResponse(response, callback)
            } catch (exception: ApolloHttpException) {
                onHttpError(exception, callback)
            } catch (exception: ApolloNetworkException) {
                onNetworkError(exception, callback)
            } catch (exception: ApolloException) {
                onFailure(exception, callback)
            }
        }
    }

    fun queryBookingByCarNo(token: String, carNo: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // Booking and record queries need the caller's token; tag and brand queries use a
            // client built without one.
            val apolloClient = getApolloClient("autorepair", token) ?: return@launch
            try {
                // Optional.present sends carNo as a variable even when it is an empty string,
                // unlike Optional.absent, which would leave it out.
                val response = apolloClient.query(
                    QueryBookingQuery(Optional.present(carNo)),
                ).execute()
                onResponse(response, callback)
            } catch (exception: ApolloHttpException) {
                onHttpError(exception, callback)
            } catch (exception: ApolloNetworkException) {
                onNetworkError(exception, callback)
            } catch (exception: ApolloException) {
                onFailure(exception, callback)
            }
        }
    }

    fun queryBookingByCarNoAndBookingId(token: String, carNo: String, bookingId: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("autorepair", token) ?: return@launch
            try {
                val response = apolloClient.query(
                    QueryBookingByBookingIdQuery(
                        Optional.present(carNo),
                        Optional.present(bookingId),
                    ),
                ).execute()
                onResponse(response, callback)
            } catch (exception: ApolloHttpException) {
                onHttpError(exception, callback)
            } catch (exception: ApolloNetworkException) {
                onNetworkError(exception, callback)
            } catch (exception: ApolloException) {
                onFailure(exception, callback)
            }
        }
    }

    fun queryRecordByCarNo(token: String, carNo: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("autorepair", token) ?: return@launch
            try {
                val response = apolloClient.query(
                    QueryRecordQuery(Optional.present(carNo)),
                ).execute()
                onResponse(response, callback)
            } catch (exception: ApolloHttpException) {
                onHttpError(exception, callback)
            } catch (exception: ApolloNetworkException) {
                onNetworkError(exception, callback)
            } catch (exception: ApolloException) {
                onFailure(exception, callback)
            }
        }
    }

}

package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.parklot.QueryEvStationQuery
import com.torvovo.etaggo.parklot.QueryParkingLotQuery
import com.torvovo.etaggo.parklot.type.BooleanOperationFilterInput
import com.torvovo.etaggo.parklot.type.GetEvStationDtoFilterInput
import com.torvovo.etaggo.parklot.type.GetEvStationQueryInput
import com.torvovo.etaggo.parklot.type.GetParkingLotDtoFilterInput
import com.torvovo.etaggo.parklot.type.StringOperationFilterInput
import com.torvovo.etaggo.store.QueryStoreQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Runs the parking space rental, charging station and access store queries on the
// IO dispatcher and reports results through a GraphQLCallback.
class GraphqlUtilityK {
    interface GraphQLCallback {
        fun onSuccess(what: Int, jsonResponse: String)
        fun onError(what: Int, errorMessage: String)
    }

    fun getParkingSpaceRental(latitude: String,longitude: String,rangeRadius: Double,currentDateTime: String,callback: GraphQLCallback) {

        // Each call builds a fresh scope that nothing keeps, so the request cannot be cancelled
        // from here, and onResponse is reached on an IO dispatcher thread.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot")
            // No callback method is invoked on this path, so the caller gets neither success nor
            // error.
            if (apolloClient == null) {
                // No client available; the query is skipped
                return@launch
            }
            // Fixed filter: only lots whose Location flag is true and whose Tag equals the literal
            // shown are returned, whatever the caller passes.
            val getParkingLotDtoFilterInput =
                GetParkingLotDtoFilterInput(Location =
                Optional.Present(BooleanOperationFilterInput(Value = Optional.Present(true))), Tag =
                Optional.Present(StringOperationFilterInput(Value = Optional.Present("Tag12"))))
            // Coordinates stay strings and are forwarded unchanged; no range or format check is
            // made here.
            val getCachedParkingLotQueryInput =
                com.torvovo.etaggo.parklot.type.GetCachedParkingLotQueryInput(
                    Latitude=Optional.Present(latitude),
                    Longitude= Optional.Present(longitude),
                    RangeRadius=Optional.Present(rangeRadius),
                    Time=Optional.Present(currentDateTime)
                )

            // The two specific catches must stay ahead of ApolloException; as subclasses of it,
            // they would never be reached if the general catch came first.
            try {
                val response = apolloClient.query(QueryParkingLotQuery(where = Optional.present(getParkingLotDtoFilterInput),
                    input = Optional.present(getCachedParkingLotQueryInput))).execute()

                onResponse(response,callback)

            } catch (e: ApolloHttpException) {
                // Handle HTTP error
                onHttpError(e,callback)
            } catch (e: ApolloNetworkException) {
                // Handle network exceptions, no internet, etc.
                onNetworkError(e,callback)
            } catch (e: ApolloException) {
                // Handle other exceptions
                onFailure(e,callback)
            }
        }
    }

    fun getChargingStation(latitude: String,longitude: String,rangeRadius: Double,currentDateTime: String,callback: GraphQLCallback) {

        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot")
            if (apolloClient == null) {
                // No client available; the query is skipped
                return@launch
            }
            val getEvStationQueryInput =
                com.torvovo.etaggo.parklot.type.GetEvStationQueryInput(
                    Latitude=Optional.Present(latitude),
                    Longitude= Optional.Present(longitude),
                    RangeRadius=Optional.Present(rangeRadius),
                    Time=Optional.Present(currentDateTime)
                )

            try {
                // Only the input is sent, with no where filter, so every station within the radius
                // is returned.
                val response = apolloClient.query(QueryEvStationQuery(input = Optional.present(getEvStationQueryInput))).execute()

                onResponse(response,callback)

            } catch (e: ApolloHttpException) {
                // Handle HTTP error
                onHttpError(e,callback)
            } catch (e: ApolloNetworkException) {
                // Handle network exceptions, no internet, etc.
                onNetworkError(e,callback)
            } catch (e: ApolloException) {
                // Handle other exceptions
                onFailure(e,callback)
            }
        }
    }

    /**
     * This overload filters by ChargerId and sends only Time, with no position or radius, so
     * matches are not limited by distance.
     */
    fun getChargingStation(
        currentDateTime: String,
        id: String,
        callback: GraphQLCallback
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot")
            if (apolloClient == null) {
                // No client available; the query is skipped
                return@launch
            }

            // Filtering by station id and Time
            val chargingStationDtoFilterInput = GetEvStationDtoFilterInput(
                ChargerId = Optional.Present(StringOperationFilterInput(Value = Optional.Present(id)))
            )

            val getEvStationQueryInput = GetEvStationQueryInput(
                Time = Optional.Present(currentDateTime)

            )


            try {
                val response = apolloClient.query(QueryEvStationQuery(
                    where = Optional.present(chargingStationDtoFilterInput),
                    input = Optional.present(getEvStationQueryInput)
                )).execute()

                // Handle the response
                onResponse(response, callback)

            } catch (e: ApolloHttpException) {
                // Handle HTTP error
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                // Handle network exceptions, no internet, etc.
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                // Handle other exceptions
                onFailure(e, callback)
            }
        }
    }


    fun getAccessStore(latitude: String, longitude: String, rangeRadius: Double, currentDateTime: String, callback: GraphQLCallback){

        CoroutineScope(Dispatchers.IO).launch {
            // Uses the "store" client, unlike the other three queries, which share the "Lot"
            // client.
            val apolloClient = getApolloClient("store")
            if (apolloClient == null) {
                // No client available; the query is skipped
                return@launch
            }
            val getStoreQueryInput =
                com.torvovo.etaggo.store.type.GetStoreQueryInput(
                    Latitude=Optional.Present(latitude),
                    Longitude= Optional.Present(longitude),
                    RangeRadius=Optional.Present(rangeRadius),
                    Time=Optional.Present(currentDateTime)
                )

            try {
                // input is passed without an Optional wrapper because this query's constructor
                // takes it as a required value, unlike the parking lot and charging station
                // queries.
                val response = apolloClient.query(QueryStoreQuery(input = getStoreQueryInput)).execute()

                onResponse(response,callback)

            } catch (e: ApolloHttpException) {
                // Handle HTTP error
                onHttpError(e,callback)
            } catch (e: ApolloNetworkException) {
                // Handle network exceptions, no internet, etc.
                onNetworkError(e,callback)
            } catch (e: ApolloException) {
                // Handle other exceptions
                onFailure(e,callback)
            }
        }

    }

}

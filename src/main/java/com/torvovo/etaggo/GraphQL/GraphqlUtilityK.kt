/*
 * Wraps GraphQL queries to several backend API paths ("Lot", "store", "autorepair", "carmodel",
 * "member") behind callback-style methods. Each public method starts its own coroutine on
 * Dispatchers.IO. That coroutine asks getApolloClient for a fresh ApolloClient, whose OkHttp
 * client adds the AuthorizationInterceptor headers and trusts only the bundled certificate from
 * getSSLSocketFactory. It then builds the query's filter and input objects, executes the query,
 * and routes the outcome through onResponse, onHttpError, onNetworkError or onFailure into the
 * caller's GraphQLCallback. No client, connection or response is reused between calls. When no
 * client can be built, the coroutine ends and the callback is not called at all.
 */
package com.torvovo.etaggo.GraphQL

import android.content.Context
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.apollographql.apollo.network.okHttpCallFactory
import com.google.gson.Gson
import com.torvovo.etaggo.ETagGOApplication
import com.torvovo.etaggo.R
import com.torvovo.etaggo.carmodel.QuerypopularityRankingListQuery
import com.torvovo.etaggo.carmodel.QueryrecommendPickListQuery
import com.torvovo.etaggo.carmodel.QuerysalesRankingListQuery
import com.torvovo.etaggo.carmodel.type.ComparableDecimalOperationFilterInput
import com.torvovo.etaggo.carmodel.type.ListStringOperationFilterInput
import com.torvovo.etaggo.carmodel.type.PopularityRankingCarModelPresentationDtoFilterInput
import com.torvovo.etaggo.carmodel.type.RecommendPickCarModelPresentationDtoFilterInput
import com.torvovo.etaggo.carmodel.type.ResaleValueCarModelPresentationDtoFilterInput
import com.torvovo.etaggo.carmodel.type.SalesRankingCarModelPresentationDtoFilterInput
import com.torvovo.etaggo.carmodel.type.StringOperationFilterInput
import com.torvovo.etaggo.member.QueryMemberCouponsQuery
import com.torvovo.etaggo.member.QueryMemberProfileQuery
import com.torvovo.etaggo.member.QueryStoreCampaignsQuery
import com.torvovo.etaggo.member.type.GetMemberCouponDtoFilterInput
import com.torvovo.etaggo.member.type.GetStoreCampaignDtoFilterInput
import com.torvovo.etaggo.member.type.StringOperationFilterInput as MemberStringOperationFilterInput
import com.torvovo.etaggo.parklot.QueryEvStationQuery
import com.torvovo.etaggo.parklot.QueryParkingLotQuery
import com.torvovo.etaggo.parklot.type.BooleanOperationFilterInput
import com.torvovo.etaggo.parklot.type.GetCachedParkingLotQueryInput
import com.torvovo.etaggo.parklot.type.GetEvStationDtoFilterInput
import com.torvovo.etaggo.parklot.type.GetEvStationQueryInput
import com.torvovo.etaggo.parklot.type.GetParkingLotDtoFilterInput
import com.torvovo.etaggo.parklot.type.IntOperationFilterInput
import com.torvovo.etaggo.parklot.type.StringOperationFilterInput as LotStringOperationFilterInput
import com.torvovo.etaggo.repair.QueryBookingByBookingIdQuery
import com.torvovo.etaggo.repair.QueryBookingQuery
import com.torvovo.etaggo.repair.QueryBrandQuery
import com.torvovo.etaggo.repair.QueryRecordQuery
import com.torvovo.etaggo.repair.QueryRemindQuery
import com.torvovo.etaggo.repair.QueryShopByDetailQuery
import com.torvovo.etaggo.repair.QueryShopQuery
import com.torvovo.etaggo.repair.QueryTagQuery
import com.torvovo.etaggo.repair.type.GetShopDtoFilterInput
import com.torvovo.etaggo.repair.type.GetShopQueryInput
import com.torvovo.etaggo.repair.type.ListStringOperationFilterInput as RepairListStringOperationFilterInput
import com.torvovo.etaggo.repair.type.StringOperationFilterInput as RepairStringOperationFilterInput
import com.torvovo.etaggo.store.QueryStoreQuery
import com.torvovo.etaggo.store.type.GetStoreDtoFilterInput
import com.torvovo.etaggo.store.type.GetStoreQueryInput
import com.torvovo.etaggo.store.type.IntOperationFilterInput as StoreIntOperationFilterInput
import com.torvovo.etaggo.store.type.ListIntOperationFilterInput
import com.torvovo.etaggo.store.type.StringOperationFilterInput as StoreStringOperationFilterInput
import com.torvovo.etaggo.util.LogUtil
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Page size for the auto repair shop queries (queryShop, queryShopByTag). The car model lists use
 * ROWNUMBER and the store coupon query sets its own size of 10, so changing this value affects
 * only the shop paging.
 */
private const val PAGE_SIZE = 30

/**
 * Every public method returns at once and delivers its result later through the GraphQLCallback it
 * was given, on an IO dispatcher thread. The scope it launches in is not tied to any lifecycle, so
 * the request runs to the end even if the caller is gone by then.
 */
class GraphqlUtilityK {
    companion object{
        /**
         * Lazily created on first access; Kotlin's default lazy mode synchronizes that first
         * creation, so concurrent calls to Init see one object.
         */
        private val instance by lazy { GraphqlUtilityK() }

        /**
         * onSuccess receives CODE_SUCCESS as its what value. The private handlers send
         * CODE_ERROR_HTTP, CODE_ERROR_NETWORK or CODE_ERROR_UNKNOWN to onError. The numeric HTTP
         * status itself travels in the message string, so a 503 from the server arrives as
         * onError(-100, "503").
         */
        const val CODE_SUCCESS = 200
        const val CODE_ERROR_UNKNOWN = -99
        const val CODE_ERROR_HTTP = -100
        const val CODE_ERROR_JSON = -98
        const val CODE_ERROR_NETWORK = 998
        const val CODE_ERROR_TOKEN_EXPIRE = 401

        const val TAG_CODE = -1

        /**
         * Page size passed as first to the four car model list queries. A following page is
         * requested by passing the returned cursor as after.
         */
        const val ROWNUMBER = 10

        /**
         *  Init GraphQL
         */
        @JvmStatic
        fun Init(context: Context){
            // Stores the context on the singleton. The certificate loading in getSSLSocketFactory
            // reads its context from ETagGOApplication.getAppContext() instead, so it does not
            // depend on this call.
            instance.let{
                it.mContext = context
            }
        }
    }

    /**
     * interface
     *
     * Results and errors are delivered from the IO dispatcher thread, so implementations must
     * switch threads before touching UI.
     */
    interface GraphQLCallback {
        /**
         * what is CODE_SUCCESS. jsonResponse is the Gson serialization of the response data, or
         * null when the server returned neither data nor errors.
         */
        fun onSuccess(what: Int, jsonResponse: String?)
        /**
         * what is one of the CODE_ERROR_* values. errorMessage is the HTTP status as text, the
         * exception message, or the joined GraphQL error messages, depending on which handler
         * produced it.
         */
        fun onError(what: Int, errorMessage: String?)
    }

    /**
     * Assigned only by Init.
     */
    private var mContext: Context? = null
    private var job: Job? = null

    /**
     * Builds a new OkHttpClient and ApolloClient on every call; nothing is cached. The when
     * subject is a fixed literal, so the production host is the one chosen. The API path for key
     * is appended to it. The interceptor is constructed without a token, so requests carry only
     * the apim-key header. The method returns null when the trust setup fails, and every caller
     * then leaves its coroutine without calling back.
     */
    private fun getApolloClient(key: String): ApolloClient? {

        // Set the server URL based on the selected environment
        val serverUrl = when ("Production") {
            "ENV_UAT" -> "https://apimuat03.parking.example"
            "Production" -> "https://apim03.parking.example"
            else -> return null
        } + GraphqlDefine.getApiPath(key)

        if (serverUrl.isEmpty())
            return null

        // Logs the full URL, host plus API path, at debug level.
        LogUtil.debug("HttpConnection ServerUrl($serverUrl)")
        // Create an OkHttpClient with the necessary configurations
        val builder = OkHttpClient.Builder()
            .addInterceptor(AuthorizationInterceptor())
        // The certificate resource is read and parsed again on each client build, because the
        // result of getSSLSocketFactory is not kept.
        val sslSocketFactory = getSSLSocketFactory()

        if (sslSocketFactory != null) {
            // OkHttp's two-argument sslSocketFactory needs the trust manager that the factory was
            // built with. getSSLSocketFactory keeps that true by taking both halves of the pair
            // from the same TrustManagerFactory.
            val okHttpClient = builder.sslSocketFactory(
                sslSocketFactory.first, sslSocketFactory.second
            ).build()
            // Create an ApolloClient with the configured OkHttpClient
            return ApolloClient.Builder()
                .serverUrl(serverUrl)
                .okHttpCallFactory(okHttpClient)
                .build()
        } else {
            // Returning null means no request is sent. The public method that asked for the client
            // simply returns, and its callback receives neither onSuccess nor onError.
            LogUtil.debug("AA Failed to get SSLSocketFactory, using default")
            return null
        }
    }
    /**
     * Create ApolloClient with Token if necessary
     * @param key The API path
     * @param token The Token if authorization needed
     * @return ApolloClient
     */
    private fun getApolloClient(key: String, token: String): ApolloClient? {

        // Set the server URL based on the selected environment
        val serverUrl = when ("Production") {
            "ENV_UAT" -> "https://apimuat03.parking.example"
            "Production" -> "https://apim03.parking.example"
            else -> return null
        } + GraphqlDefine.getApiPath(key)

        // Same host, path and trust setup as the single-argument overload. The only difference is
        // the interceptor: an empty token gets the tokenless interceptor and so no Authorization
        // header, while any other token is sent as "Bearer <token>". A caller that passes ""
        // therefore gets the same headers as the overload without a token.
        if (serverUrl.isEmpty())
            return null

        LogUtil.debug("AA HttpConnection ServerUrl($serverUrl)")
        // Create an OkHttpClient with the necessary configurations
        val builder = OkHttpClient.Builder()
            .addInterceptor(if (token.isEmpty()) AuthorizationInterceptor() else AuthorizationInterceptor(token))
        // The pinned trust setup applies to token and tokenless clients alike.
        val sslSocketFactory = getSSLSocketFactory()

        if (sslSocketFactory != null) {
            val okHttpClient = builder.sslSocketFactory(
                sslSocketFactory.first, sslSocketFactory.second
            ).build()
            // Create an ApolloClient with the configured OkHttpClient
            return ApolloClient.Builder()
                .serverUrl(serverUrl)
                .okHttpCallFactory(okHttpClient)
                .build()
        } else {
            LogUtil.debug("AA Failed to get SSLSocketFactory, using default")
            return null
        }
    }

    /**
     * Builds TLS trust from the single X.509 certificate in R.raw.certificate_utaggo. The key
     * store holds only that entry and the system CA store is not consulted, so a server chain must
     * lead to this certificate or the handshake fails. The failure surfaces as an
     * ApolloNetworkException in the calling method. Any exception during setup is caught and
     * turned into null.
     */
    private fun getSSLSocketFactory(): Pair<SSLSocketFactory, X509TrustManager>? {
        try{
            // Without an application context the raw resource cannot be opened, so the method
            // gives up before touching CertificateFactory.
            if (ETagGOApplication.getAppContext() == null){
                LogUtil.debug("AA Context is null, cannot load certificate")
                return null
            }
            // Create a CertificateFactory
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val inputStream: InputStream =
                ETagGOApplication.getAppContext().resources.openRawResource(
                    R.raw.certificate_utaggo)
            // The finally block closes the resource stream whether or not parsing succeeds. A
            // malformed file throws a CertificateException, which reaches the outer catch and
            // yields null.
            val certificate: Certificate = try {
                certificateFactory.generateCertificate(inputStream)
            } finally {
                inputStream.close()
            }

            // Create a KeyStore with the certificate
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // A KeyStore must be initialised before entries can be set. Loading with a null stream
            // and a null password creates an empty in-memory store, and without this step
            // setCertificateEntry would throw KeyStoreException.
            keyStore.load(null, null)
            // The alias only names the entry inside this in-memory store. It is the store's one
            // trust anchor.
            keyStore.setCertificateEntry("ca", certificate)
            // Create a new SSLContext with custom TrustManager
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Initialising with this key store makes the resulting trust managers accept only
            // chains that lead to the certificate added above.
            trustManagerFactory.init(keyStore)
            val sslContext = SSLContext.getInstance("TLS")
            // Passing null key managers means no client certificate is offered during the
            // handshake. The trust managers come from the factory above and a fresh SecureRandom
            // supplies randomness.
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            // Takes the first trust manager and casts it. If it were not an X509TrustManager, the
            // ClassCastException would land in the catch below and the method would return null.
            val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
            return Pair(sslContext.socketFactory, trustManager)
        } catch (e: Exception) {
            // Also covers a missing resource and unsupported key store or algorithm names. All of
            // these end with a logged message, a stack trace and null.
            LogUtil.debug("AA Error creating SSLSocketFactory: ${e.message}")
            e.printStackTrace()
            return null
        }
    }

    /**
     * Get parking lot information by latitude and longitude
     *
     * @param latitude The user's current latitude
     * @param longitude The user's current longitude
     * @param rangeRadius Search range radius
     * @param currentDateTime Current date and time
     * @param callback The callback to handle the response
     */
    fun getParkingLot(latitude: String, longitude: String, rangeRadius: Double, currentDateTime: String, callback: GraphQLCallback)
    {
        // Looks up lots within rangeRadius of the given coordinates at currentDateTime. The filter
        // is fixed to hasContract == true and a serviceType equal to the literal shown, whatever
        // the caller passes. Both the where filter and the input object are sent as present
        // values.
        CoroutineScope(Dispatchers.IO).launch {
            try{
                // A null client ends the coroutine here, before the try, and no callback is made.
                val apolloClient: ApolloClient = getApolloClient("Lot") ?: return@launch
                // Build the query
                val call = apolloClient.query(
                    QueryParkingLotQuery(
                        where = Optional.Present(
                            GetParkingLotDtoFilterInput(
                                hasContract = Optional.Present(
                                    BooleanOperationFilterInput(
                                        eq = Optional.Present(
                                            true
                                        )
                                    )
                                ),
                                serviceType = Optional.Present(
                                    LotStringOperationFilterInput(
                                        eq = Optional.Present(
                                            "Service01"
                                        )
                                    )
                                ))
                        ),
                        input = Optional.Present(GetCachedParkingLotQueryInput(
                            latitude = Optional.Present(latitude),
                            longitude = Optional.Present(longitude),
                            rangeRadius = Optional.Present(rangeRadius),
                            currentDatetime = Optional.Present(currentDateTime)
                        ))
                    ))
                // execute() suspends inside the IO coroutine. The catches below run from most to
                // least specific; both narrower exception types are subclasses of ApolloException,
                // so moving the last catch up would send every failure to onFailure.
                val response = call.execute()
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
     * Get parking lot information by latitude and longitude for Goif usage
     *
     * @param latitude The user's current latitude
     * @param longitude The user's current longitude
     * @param rangeRadius Search range radius
     * @param callback The callback to handle the response
     */
    fun getParkingLotByGoif(latitude: String, longitude: String, rangeRadius: Double, callback: GraphQLCallback) {
        // Same lot query as the coordinate overload of getParkingLot, with a third condition:
        // showingTag must equal the literal shown. currentDatetime is Optional.Absent, so the
        // field is left out of the request instead of being sent as null.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apolloClient: ApolloClient = getApolloClient("Lot") ?: return@launch
                // Build the query
                val call = apolloClient.query(
                    QueryParkingLotQuery(
                        where =
                            Optional.Present(
                                GetParkingLotDtoFilterInput(
                                    hasContract = Optional.Present(
                                        BooleanOperationFilterInput(
                                            eq = Optional.Present(
                                                true
                                            )
                                        )
                                    ),
                                    serviceType = Optional.Present(
                                        LotStringOperationFilterInput(
                                            eq = Optional.Present(
                                                "Service01"
                                            )
                                        )
                                    ),
                                    showingTag = Optional.Present(
                                        LotStringOperationFilterInput(
                                            eq = Optional.Present(
                                                "Tag01"
                                            )
                                        )
                                    ))
                            ),
                        input = Optional.Present(
                            GetCachedParkingLotQueryInput(
                                latitude = Optional.Present(latitude),
                                longitude = Optional.Present(longitude),
                                rangeRadius = Optional.Present(rangeRadius),
                                currentDatetime = Optional.Absent
                            )
                        )
                    ))
                val response = call.execute()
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

    // Queries parking lot data in the background and passes the outcome to a callback.

    fun getFavoriteParkingLot(displaySn: List<Int>, currentDateTime: String, callback: GraphQLCallback) {
        // Fetches lots whose displaySn is in the given list and that meet the same contract and
        // service conditions as getParkingLot. No coordinates are sent. An empty list is still
        // sent as an empty `in` condition. The query object is built before the try, so only
        // execution is guarded.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot") ?: return@launch

            val query1 = QueryParkingLotQuery(
                Optional.Present(GetParkingLotDtoFilterInput(
                    displaySn = Optional.Present(IntOperationFilterInput(`in` = Optional.Present(displaySn))),
                    hasContract = Optional.Present(BooleanOperationFilterInput(eq = Optional.Present(true))),
                    serviceType = Optional.Present(LotStringOperationFilterInput(eq = Optional.Present("Service01")))
                )),
                Optional.Present(GetCachedParkingLotQueryInput(
                    currentDatetime = Optional.Present(currentDateTime)))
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

    /**
     * Overload that selects lots by eTagVenderId membership in the given list instead of by
     * displaySn, with the same contract, service and time conditions as getFavoriteParkingLot.
     */
    fun getParkingLot(eTagVenderId: List<String>, currentDateTime: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot") ?: return@launch

            val query1 = QueryParkingLotQuery(
                Optional.Present(GetParkingLotDtoFilterInput(
                    eTagVenderId = Optional.Present(LotStringOperationFilterInput(`in` = Optional.Present(eTagVenderId))),
                    hasContract = Optional.Present(BooleanOperationFilterInput(eq = Optional.Present(true))),
                    serviceType = Optional.Present(LotStringOperationFilterInput(eq = Optional.Present("Service01")))
                )),
                Optional.Present(GetCachedParkingLotQueryInput(
                    currentDatetime = Optional.Present(currentDateTime)))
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

    /**
     * Queries contracted lots whose serviceType equals a second literal. The input object is
     * present but has no fields set, so no coordinates or time are sent.
     */
    fun getRentParkingLot(callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot") ?: return@launch

            val query1 = QueryParkingLotQuery(
                Optional.Present(GetParkingLotDtoFilterInput(
                    hasContract = Optional.Present(BooleanOperationFilterInput(eq = Optional.Present(true))),
                    serviceType = Optional.Present(LotStringOperationFilterInput(eq = Optional.Present("Service02")))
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

    // Runs the parking space rental, charging station and access store queries on the
    // IO dispatcher and reports results through a GraphQLCallback.

    fun getParkingSpaceRental(latitude: String,longitude: String,rangeRadius: Double,currentDateTime: String,callback: GraphQLCallback) {

        // Unlike the other lot queries, this one applies no hasContract or serviceType condition.
        // Only the latitude and showingTag conditions explained below are applied, combined with
        // the caller's coordinates, radius and time.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot")
            if (apolloClient == null) {
                // No client available; the query is skipped
                return@launch
            }
            // Fixed filter: only lots that have a location and whose showing tag equals the literal
            // shown are returned, whatever the caller passes.
            val getParkingLotDtoFilterInput =
                GetParkingLotDtoFilterInput(latitude =
                Optional.Present(LotStringOperationFilterInput(neq = Optional.Present(null))), showingTag =
                Optional.Present(LotStringOperationFilterInput(eq = Optional.Present("Tag12"))))
            // The fully qualified name is the same GetCachedParkingLotQueryInput type imported at
            // the top.
            val getCachedParkingLotQueryInput =
                com.torvovo.etaggo.parklot.type.GetCachedParkingLotQueryInput(
                    latitude=Optional.Present(latitude),
                    longitude= Optional.Present(longitude),
                    rangeRadius=Optional.Present(rangeRadius),
                    currentDatetime=Optional.Present(currentDateTime)
                )

            try {
                // Optional.present is the factory form of Optional.Present and behaves the same
                // for these non-null values.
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

    /**
     * Charging stations near the given point. Only the input object is sent and there is no where
     * filter, so every station the server returns for that radius and time comes back.
     */
    fun getChargingStation(latitude: String,longitude: String,rangeRadius: Double,currentDateTime: String,callback: GraphQLCallback) {

        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("Lot")
            if (apolloClient == null) {
                // No client available; the query is skipped
                return@launch
            }
            val getEvStationQueryInput =
                com.torvovo.etaggo.parklot.type.GetEvStationQueryInput(
                    latitude=Optional.Present(latitude),
                    longitude= Optional.Present(longitude),
                    rangeRadius=Optional.Present(rangeRadius),
                    currentDatetime=Optional.Present(currentDateTime)
                )

            try {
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
     * Overload that looks up stations by id equality. Its input carries only currentDatetime, with
     * no coordinates or radius.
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
                id = Optional.Present(LotStringOperationFilterInput(eq = Optional.Present(id)))
            )

            val getEvStationQueryInput = GetEvStationQueryInput(
                currentDatetime = Optional.Present(currentDateTime)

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

        // Uses the "store" API path without a token. Stores are found by coordinates, radius and
        // time.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("store")
            if (apolloClient == null) {
                // No client available; the query is skipped
                return@launch
            }
            val getStoreQueryInput =
                com.torvovo.etaggo.store.type.GetStoreQueryInput(
                    latitude=Optional.Present(latitude),
                    longitude= Optional.Present(longitude),
                    rangeRadius=Optional.Present(rangeRadius),
                    currentDatetime=Optional.Present(currentDateTime)
                )

            try {
                // input is passed bare, not wrapped in Optional, because on QueryStoreQuery it is
                // a required argument. The other store methods pass it as the second positional
                // argument.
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
        // Requests one page of 10 stores. Optional.Present(after) sends an explicit null cursor on
        // the first page, which is not the same as leaving after absent as the car model lists do.
        // currentDatetime and the sort flag go in the query input, and city, name and tag
        // conditions go in the where filter.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("store") ?: return@launch
            try {
                val iPageSize   = 10
                val vFirst      = Optional.Present(iPageSize)
                val vAfter      = Optional.Present(after)
                val vCurrentDt  = Optional.Present(currentDateTime)
                // bIsSort is sent as isSortByExclusiveOffer. Both true and false are always sent,
                // never left absent.
                val vSortIn     = Optional.Present(bIsSort)

                // parkClause
                val parkClause = GetStoreQueryInput(
                    parkingNo            = Optional.Absent,
                    storeNo              = Optional.Absent,
                    latitude             = Optional.Absent,
                    longitude            = Optional.Absent,
                    rangeRadius          = Optional.Absent,
                    currentDatetime      = vCurrentDt,
                    isSortByExclusiveOffer = vSortIn,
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
                                Optional.Present(StoreIntOperationFilterInput(Optional.Present(tagId))),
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
                    // A city condition is added only when cityFilter is non-null, and it matches
                    // with contains. An empty string is non-null and so still sends a contains
                    // condition.
                    Optional.Present(StoreStringOperationFilterInput(contains = Optional.Present(cityFilter)))
                else Optional.Absent

                // The name condition follows the same rule as the city: null skips it, and any
                // non-null text, "" included, sends a contains condition.
                val nameWhere = if (nameFilter != null)
                    Optional.Present(StoreStringOperationFilterInput(contains = Optional.Present(nameFilter)))
                else Optional.Absent

                // Each tag ID becomes its own GetStoreDtoFilterInput with only its 21st argument
                // set. That argument is a list-of-int filter whose third argument wraps an int
                // filter carrying the tag ID. For tagList [3, 7] the list holds two such objects.
                // An empty tagList still sends a present, empty list.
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

                // parkClause sits in the second position, between the named where and first, which
                // Kotlin allows because it matches the parameter order.
                val response = apolloClient.query(
                    QueryStoreQuery(
                        where   = Optional.Present(storeFilterInput),
                        parkClause,
                        first   = vFirst,
                        after   = vAfter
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
    // 取得停車場資訊 by StoreNo
    // ====================================================================
    fun getAccessStoreByStoreNo(
        storeNo: String,
        currentDateTime: String,
        callback: GraphQLCallback
    ) {
        // Looks up a store by store number at the given time. where, first and after are left
        // absent, so one request with no paging is sent.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("store") ?: return@launch
            try {
                // The store number is sent as storeNo. The parking-number lookup below uses
                // parkingNo instead.
                val storeNoFilter = Optional.Present(storeNo)
                val vCurrentDt    = Optional.Present(currentDateTime)

                val parkClause = GetStoreQueryInput(
                    parkingNo            = Optional.Absent,
                    storeNo              = storeNoFilter,
                    latitude             = Optional.Absent,
                    longitude            = Optional.Absent,
                    rangeRadius          = Optional.Absent,
                    currentDatetime      = vCurrentDt,
                    isSortByExclusiveOffer = Optional.Absent,
                )

                // With first absent, the page size is left to the server.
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
        // Overload of getAccessStore that selects by parking number. The input is laid out like
        // getAccessStoreByStoreNo, with parkingNo set in place of storeNo.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("store") ?: return@launch
            try {
                // The parking number goes into parkingNo, and sorting is left Absent.
                val parkingNoFilter = Optional.Present(parkingNo)
                val vCurrentDt      = Optional.Present(currentDateTime)

                val parkClause = GetStoreQueryInput(
                    parkingNo            = parkingNoFilter,
                    storeNo              = Optional.Absent,
                    latitude             = Optional.Absent,
                    longitude            = Optional.Absent,
                    rangeRadius          = Optional.Absent,
                    currentDatetime      = vCurrentDt,
                    isSortByExclusiveOffer = Optional.Absent,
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
        // Reminder query on the "autorepair" path with the token client. An empty token sends no
        // Authorization header. The query takes no variables.
        CoroutineScope(Dispatchers.IO).launch {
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


    /**
     * Pages through repair shops PAGE_SIZE at a time with no filter. A null after uses the
     * constructor defaults for the remaining arguments, so the cursor is left out entirely rather
     * than sent as null.
     */
    fun queryShop(after: String?, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // check apollo client (autorepair)
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            try {
                // Passing the returned cursor as after requests the following page of 30.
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
     * Builds an `and` list with one filter per tag. Each filter requires that some element of the
     * shop's tag list equals that tag, so a shop must carry every requested tag. For two tags,
     * both entries must match. An empty tagList sends an empty `and` list. Null coordinates are
     * wrapped in Optional.Present and so are sent as explicit nulls, not left out.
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
                                tag = Optional.Present(
                                    RepairListStringOperationFilterInput(
                                        some = Optional.Present(RepairStringOperationFilterInput(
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

                // The four-argument positional call sets first, after, where and param in order.
                // The first-page branch names its arguments so that after can stay at its default.
                val query = if (after != null) {
                    QueryShopQuery(Optional.Present(PAGE_SIZE), Optional.Present(after), Optional.Present(filter), Optional.Present(getShopQueryInput))
                } else {
                    QueryShopQuery(first = Optional.Present(PAGE_SIZE), where = Optional.Present(filter), param = Optional.Present(getShopQueryInput))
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
     * Looks up shops whose shopCode equals the given value, without paging arguments. The response
     * type is the same as the list query, so callers parse it the same way.
     */
    fun queryShopByShopCode(shopCode: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // check apollo client (Autorepair)
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            try {
                val query = QueryShopQuery(where = Optional.Present(GetShopDtoFilterInput(
                    shopCode = Optional.Present(
                        RepairStringOperationFilterInput(eq = Optional.Present(shopCode)))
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
     * Applies the same shopCode equality filter through the separate detail query type, whose
     * selection comes from its own operation document.
     */
    fun queryShopByDetail(shopCode: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // check apollo client (Autorepair)
            val apolloClient = getApolloClient("autorepair") ?: return@launch
            try {
                val specificQuery = QueryShopByDetailQuery(where = Optional.Present(GetShopDtoFilterInput(
                    shopCode = Optional.Present(
                        RepairStringOperationFilterInput(eq = Optional.Present(shopCode)))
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

    // Runs autorepair GraphQL queries on the IO dispatcher and passes the outcome
    // to a callback.

    fun queryTag(callback: GraphQLCallback) {
        // Fetches the repair tags with no variables and no token.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("autorepair") ?: return@launch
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

    /**
     * Fetches the repair brands with no variables and no token.
     */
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

    /**
     * Bookings for one car number. The token client adds "Bearer <token>" when the token is
     * non-empty.
     */
    fun queryBookingByCarNo(token: String, carNo: String, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("autorepair", token) ?: return@launch
            try {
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

    /**
     * Narrows the booking query to a single booking ID for the given car number, in that argument
     * order.
     */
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

    /**
     * Repair records for one car number, sent through the token client.
     */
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


    // Builds the filter inputs from the lists and the prices, runs the recommend-pick-list
    // query on a background coroutine and hands the outcome to the callback.
    fun QueryrecommendPickList(
        token: String,
        after: String?,
        maxPrice: Int,
        minPrice: Int,
        brandList: List<String>,
        categoriesList: List<String>,
        powerList: List<String>,
        systemsList: List<String>,
        doorsList: List<String>,
        seatsList: List<String>,
        equipmentsList: List<String>,
        callback: GraphQLCallback,
    ) {
        // Turns each non-empty list into a filter, applies the price bounds and sends one page of
        // ROWNUMBER models. Every condition that is left out becomes Optional.absent, so the
        // server sees only the filters the caller actually set. The filters are built inside the
        // try, but only Apollo exceptions are caught.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("carmodel", token) ?: return@launch

            try {
                // Each brand becomes a RecommendPick filter with only its third argument set. That
                // argument is a string filter whose third argument carries the brand name. With no
                // brands the variable stays null, which later becomes Optional.absent.
                var brndfilter: List<RecommendPickCarModelPresentationDtoFilterInput>? = null
                if(brandList.isNotEmpty()){
                     brndfilter = brandList.map{
                         RecommendPickCarModelPresentationDtoFilterInput(
                            Optional.Absent,
                            Optional.Absent,
                            Optional.present(com.torvovo.etaggo.carmodel.type.
                            StringOperationFilterInput(
                                Optional.Absent,
                                Optional.Absent,
                                Optional.present(it)
                            ))
                        )
                    }
                }
                // Each category becomes a string filter with its third argument set. The list of
                // them goes in the second argument of an outer string filter. An empty list leaves
                // catfilter null.
                var catfilter: StringOperationFilterInput? = null
                if(categoriesList.isNotEmpty()){
                    val categoryFilters =  categoriesList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    catfilter =StringOperationFilterInput(
                         Optional.Absent,
                         Optional.present(categoryFilters )
                    )
                }
                var powerlist: StringOperationFilterInput? = null
                if(powerList.isNotEmpty()){
                    val power =  powerList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    powerlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(power )
                   )
                }
                var systemlist: StringOperationFilterInput? = null
                if(systemsList.isNotEmpty()){
                    val systemFilters =  systemsList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    systemlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(systemFilters )
                    )
                }
                var doorlist: StringOperationFilterInput? = null
                if(doorsList.isNotEmpty()){
                    val doorFilters =  doorsList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    doorlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(doorFilters )
                    )
                }
                var seatlist: StringOperationFilterInput? = null
                if(seatsList.isNotEmpty()){
                    val seatFilters =  seatsList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    seatlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(seatFilters )
                    )
                }
                var equipmentlist: StringOperationFilterInput? = null
                if(equipmentsList.isNotEmpty()){
                    val equipmentFilters =  equipmentsList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    equipmentlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(equipmentFilters )
                    )
                }
                // Brand filters go in the second positional slot of the final filter. With no
                // brands, that slot is absent.
                val carType= if(brndfilter != null) Optional.present(brndfilter) else Optional.absent()
                // The upper bound is sent only for maxPrice from 0 to 2999999. With 500000 it
                // becomes lte 500000, while -1 or 3000000 sends no upper bound. The lower bound is
                // sent for any minPrice of 0 or more, so 0 still sends gte 0.
                val maxP=  if(maxPrice  > -1 && maxPrice  < 3000000)
                    Optional.present(ComparableDecimalOperationFilterInput(
                    lte = Optional.Present(maxPrice)))
                else Optional.absent()
                val minP = if(minPrice > -1 )Optional.present(ComparableDecimalOperationFilterInput(
                    gte = Optional.Present(minPrice)))
                else Optional.absent()
                // Each non-null list filter is wrapped in the third argument of a
                // ListStringOperationFilterInput. This wrapping is repeated for power, systems,
                // doors, seats and equipment.
                val category = if(catfilter != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(catfilter)
                ))else Optional.absent()
                val power = if(powerlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(powerlist)
                ))else Optional.absent()
                val systems = if(systemlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(systemlist)
                ))else Optional.absent()
                val doors = if(doorlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(doorlist)
                ))else Optional.absent()
                val seats = if(seatlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(seatlist)
                ))else Optional.absent()
                val equipment = if(equipmentlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(equipmentlist)
                ))else Optional.absent()
                // Positional order matters here. The arguments are carType second, minP fifth,
                // maxP sixth, then category, power and systems, tenth absent, seats eleventh,
                // doors twelfth and equipment thirteenth. The six list filters share one type, so
                // swapping two of them still compiles but sends the wrong field.
                val filter  = RecommendPickCarModelPresentationDtoFilterInput(
                    Optional.Absent,
                    carType,
                    Optional.Absent,
                    Optional.Absent,
                    minP,
                    maxP,
                    category,
                    power,
                    systems,
                    Optional.Absent,
                    seats,
                    doors,
                    equipment,
                 )
                // A null after leaves the cursor absent, so the first page is requested without
                // it.
                val response = if (after != null) {
                    apolloClient.query(
                        QueryrecommendPickListQuery (
                            first = Optional.Present(ROWNUMBER),
                            after = Optional.Present(after),
                            Optional.Present(filter)
                        )
                    ).execute()
                } else {
                    apolloClient.query(QueryrecommendPickListQuery(
                       first = Optional.Present(ROWNUMBER),
                       Optional.Absent,
                        Optional.Present(filter)
                        )
                    ).execute()
                }
                onResponse(response, callback)
            }  catch (e: ApolloHttpException) {
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }



    // Builds the sales ranking list query from the given filters and runs it,
    // passing the outcome to the callback.
    fun QuerysalesRankingList(
        token: String,
        after: String?,
        maxPrice:Int,
        minPrice:Int,
        brandList: List<String>,
        categoriesList: List<String>,
        powerList: List<String>,
        systemsList: List<String>,
        doorsList: List<String>,
        seatsList: List<String>,
        equipmentsList: List<String>,
        callback: GraphQLCallback
    ) {
        // The filters here are built before the try, unlike in QueryrecommendPickList. Named
        // arguments are used throughout, so the generated parameter order does not matter in this
        // method.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("carmodel", token) ?: return@launch
            // One filter per brand, combined with "or"
            val brandsFilter = brandList.map { SalesRankingCarModelPresentationDtoFilterInput(brandName = Optional.present(StringOperationFilterInput(eq = Optional.present(it))))}.let {
                if (it.isNotEmpty()) it else null
            }
            // Each category becomes an eq filter, and the list is combined under `or`. Two
            // categories therefore match a model that has either one. An empty list yields null.
            val categoriesFilter = categoriesList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if (it.isNotEmpty()) StringOperationFilterInput(or = Optional.present(it) ) else null
            }

            val powerFilter = powerList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val systemsFilter = systemsList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val doorsFilter = doorsList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val SeatsFilter = seatsList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val equipmentsFilter = equipmentsList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val orM = if(brandsFilter!=null) Optional.present(brandsFilter) else Optional.Absent
            // The upper bound applies only for values 0 to 2999999, so -1 or 3000000 means no
            // maximum. It filters maxPrice, while the minimum filters minPrice.
            val MPrice = if(maxPrice>-1 &&maxPrice<3000000) Optional.present(ComparableDecimalOperationFilterInput(lte = Optional.present(maxPrice))) else Optional.Absent
            // A lower bound is sent for any minPrice of 0 or more. -1 sends none.
            val mPrice = if(minPrice>-1) Optional.present(ComparableDecimalOperationFilterInput(gte = Optional.present(minPrice))) else Optional.Absent
            // Each or-filter is wrapped under `some` of a list filter, so it applies to the
            // elements of the model's list field. A null filter gives Optional.Absent.
            val Mcategories = if(categoriesFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(categoriesFilter))) else Optional.Absent
            val Mpower = if(powerFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(powerFilter))) else Optional.Absent
            val Msystems = if(systemsFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(systemsFilter))) else Optional.Absent
            val Mdoors = if(doorsFilter!=null) Optional.present(ListStringOperationFilterInput(some  = Optional.present(doorsFilter))) else Optional.Absent
            val Mseats = if(SeatsFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(SeatsFilter))) else Optional.Absent
            val Mequipments = if(equipmentsFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(equipmentsFilter))) else Optional.Absent
            // brandName is absent at the top level because brand matching goes through the `or`
            // list. Setting both would require a single brand and one of the listed brands at
            // once.
            val selectedFilters = SalesRankingCarModelPresentationDtoFilterInput(
                or = orM,
                minPrice = mPrice,
                maxPrice = MPrice,
                carCategories = Mcategories,
                powerTypes = Mpower,
                numberOfDoors = Mdoors,
                numberOfSeats = Mseats,
                carEquipments = Mequipments,
                transmissionSystems = Msystems,
                brandName = Optional.Absent
            )
            try {
                // The two branches differ only in after. The first page passes Optional.Absent
                // explicitly, and later pages pass the cursor.
                val response = apolloClient.query(
                    if(after!=null)QuerysalesRankingListQuery(
                        first = Optional.present(ROWNUMBER),
                        after = Optional.present(after),
                        where = Optional.present(selectedFilters)
                    ) else QuerysalesRankingListQuery(
                        first = Optional.present(ROWNUMBER),
                        after = Optional.Absent,
                        where = Optional.present(selectedFilters)

                    )
                ).execute()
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
     * Follows the same flow as the sales ranking list, but uses Optional.presentIfNotNull, which
     * turns every null filter into Optional.Absent. An empty brand or attribute list is therefore
     * left out of the request. after defaults to null, which requests the first page.
     */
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
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("carmodel", token)
            if (apolloClient == null) {
                return@launch
            }

            // Each brand becomes a filter with brandName eq that brand. The list goes under `or`
            // in the final filter.
            var brandsFilterInput: List<PopularityRankingCarModelPresentationDtoFilterInput>? = null

            // Check if brandList is not empty
            if (brandList.isNotEmpty()) {
                brandsFilterInput = brandList.map { brand ->
                    PopularityRankingCarModelPresentationDtoFilterInput(
                        brandName = Optional.presentIfNotNull(
                            StringOperationFilterInput(
                                eq = Optional.presentIfNotNull(brand)
                            )
                        )
                    )
                }

            }
            // A non-empty category list becomes an `or` of eq filters, and an empty list leaves
            // this null. The power, system, door, seat and equipment blocks below follow the same
            // pattern.
            var categoryFilterInput: StringOperationFilterInput? = null;
            if(categoriesList.isNotEmpty())
            {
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
            // The price range checks match the other car model methods. maxPrice is kept only when
            // it is in 0..2999999, so 2999999 is sent and 3000000 is dropped. minPrice is kept
            // when above -1. takeIf gives null outside the range, and presentIfNotNull then makes
            // the field absent.
            val where= PopularityRankingCarModelPresentationDtoFilterInput(
                or = Optional.presentIfNotNull(brandsFilterInput),
                minPrice = Optional.presentIfNotNull(
                    minPrice.takeIf { it > -1 }?.let {
                        ComparableDecimalOperationFilterInput(
                            gte = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                maxPrice = Optional.presentIfNotNull(
                    maxPrice.takeIf { it in 0..2999999 }?.let {
                        ComparableDecimalOperationFilterInput(
                            lte = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                carCategories =  Optional.presentIfNotNull(
                    categoryFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                powerTypes = Optional.presentIfNotNull(
                    powerFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                transmissionSystems = Optional.presentIfNotNull(
                    systemFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                numberOfDoors = Optional.presentIfNotNull(
                    doorFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                numberOfSeats = Optional.presentIfNotNull(
                    seatFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                ),
                carEquipments =  Optional.presentIfNotNull(
                    equipmentFilterInput?.let {
                        ListStringOperationFilterInput(
                            some = Optional.presentIfNotNull(it)
                        )
                    }
                )
            )
            try {
                // When after is null, the else branch omits the argument, so the constructor
                // default applies instead of an explicit null.
                val response= if(after!= null) apolloClient.query(QuerypopularityRankingListQuery(first = Optional.presentIfNotNull(ROWNUMBER) ,after= Optional.presentIfNotNull(after),where= Optional.presentIfNotNull(where))).execute()
                else apolloClient.query(QuerypopularityRankingListQuery(first = Optional.presentIfNotNull(ROWNUMBER) ,where= Optional.presentIfNotNull(where))).execute()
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





    /**
     * Resale value list with the same inputs and filter rules as the other three car model lists.
     * Each non-empty list becomes an `or` of eq filters wrapped under `some`. Brands go in the
     * top-level `or`. Prices are bounded to the same ranges. One page of ROWNUMBER rows is
     * fetched.
     */
    fun QueryresaleValueList(token:String, after:String?, maxPrice:Int,
                             minPrice:Int, brandList:List<String>,
                             categoriesList:List<String>, powerList:List<String>,
                             systemsList:List<String>, doorsList: List<String>,
                             seatsList:List<String>, equipmentsList:List<String>, callback: GraphQLCallback){

        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("carmodel",token) ?: return@launch

            //brands
            var brandsInputs: List<ResaleValueCarModelPresentationDtoFilterInput>? = null
            if (brandList.isNotEmpty()) {
                // Each brand becomes a filter with brandName eq that item. The list stays null
                // when brandList is empty.
                brandsInputs = brandList.map { item ->
                    ResaleValueCarModelPresentationDtoFilterInput(
                        brandName = Optional.present(
                            StringOperationFilterInput(
                                eq = Optional.present(item)
                            )
                        )
                    )
                }
            }
            //Categories
            var categoriesTypeListInputs: StringOperationFilterInput? = null
            if (categoriesList.isNotEmpty()) {
                val categoriesTypeListInput: List<StringOperationFilterInput> =
                    categoriesList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                categoriesTypeListInputs = StringOperationFilterInput(
                    or = Optional.present(
                        categoriesTypeListInput
                    )
                );
            }


            //mobility/power
            var powerListInputs: StringOperationFilterInput? = null
            if (powerList.isNotEmpty()) {
                val powerTypeListInput: List<StringOperationFilterInput> =
                    powerList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                powerListInputs = StringOperationFilterInput(
                    or = Optional.present( powerTypeListInput

                    )
                );
            }

            //mobility/systems
            var systemsListInputs: StringOperationFilterInput? = null
            if (systemsList.isNotEmpty()) {
                val systemsTypeListInput: List<StringOperationFilterInput> =
                    systemsList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                systemsListInputs = StringOperationFilterInput(
                    or = Optional.present( systemsTypeListInput

                    )
                );
            }

            //body/doors
            var doorsListInputs: StringOperationFilterInput? = null
            if (doorsList.isNotEmpty()) {
                val doorsTypeListInput: List<StringOperationFilterInput> =
                    doorsList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                doorsListInputs = StringOperationFilterInput(
                    or = Optional.present( doorsTypeListInput

                    )
                );
            }
            //body/seats
            var seatsListInputs: StringOperationFilterInput? = null
            if (seatsList.isNotEmpty()) {
                val seatsTypeListInput: List<StringOperationFilterInput> =
                    seatsList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                seatsListInputs = StringOperationFilterInput(
                    or = Optional.present( seatsTypeListInput

                    )
                );
            }

            //equipment/equipment
            var equipmentsListInputs: StringOperationFilterInput? = null
            if (equipmentsList.isNotEmpty()) {
                val equipmentsTypeListInput: List<StringOperationFilterInput> =
                    equipmentsList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                equipmentsListInputs = StringOperationFilterInput(
                    or = Optional.present( equipmentsTypeListInput

                    )
                );
            }

            // Named arguments keep the field mapping independent of the generated parameter order.
            // Each null intermediate filter becomes Optional.absent.
            val filterInputs:ResaleValueCarModelPresentationDtoFilterInput = ResaleValueCarModelPresentationDtoFilterInput(
                or = if(brandsInputs!=null) Optional.present(brandsInputs) else Optional.absent(),

                maxPrice = // 0..2999999 caps the price, anything else leaves it open
                    if(maxPrice>-1 && maxPrice<3000000) Optional.present(ComparableDecimalOperationFilterInput(
                    lte= Optional.present(maxPrice)
                ))else Optional.absent(),
                minPrice = if(minPrice>-1) Optional.present(ComparableDecimalOperationFilterInput(
                    gte= Optional.present(minPrice)
                )) else Optional.absent(),
                carCategories = if(categoriesTypeListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(categoriesTypeListInputs)))else Optional.absent(),
                powerTypes = if(powerListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(powerListInputs)))else Optional.absent(),
                transmissionSystems = if(systemsListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(systemsListInputs)))else Optional.absent(),
                numberOfDoors = if(doorsListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(doorsListInputs)))else Optional.absent(),
                numberOfSeats = if(seatsListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(seatsListInputs)))else Optional.absent(),
                carEquipments = if(equipmentsListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(equipmentsListInputs)))else Optional.absent()

            )

            try {
            // Positional arguments are first, after and where, in that order. The first page sends
            // after as Optional.absent().
            val query:ApolloCall<com.torvovo.etaggo.carmodel.QueryresaleValueListQuery.Data> = if(after!=null)
                apolloClient.query(
                    com.torvovo.etaggo.carmodel.QueryresaleValueListQuery(
                        Optional.present(ROWNUMBER),
                        Optional.present(after),
                        Optional.present(filterInputs)

                    )
                )
            else
                 apolloClient.query(
                    com.torvovo.etaggo.carmodel.QueryresaleValueListQuery(
                        Optional.present(ROWNUMBER),
                        Optional.absent(),
                        Optional.present(filterInputs)

                    )
                )


            // The query is executed inside the try, so an exception that onResponse rethrows from
            // the response is caught by the handlers below.
            val response = query.execute()
            onResponse( response, callback)

            }catch (e: ApolloHttpException) {
            onHttpError( e, callback)
        } catch (e: ApolloNetworkException) {
            onNetworkError( e, callback)
        } catch (e: ApolloException) {
            onFailure( e, callback)
        }
        }
    }




    /**
     * Member profile request through the "member" path with the token client. The query has no
     * variables, so the token alone selects the member.
     */
    fun queryMemberProfile( token:String, callback: GraphQLCallback) {

        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient:ApolloClient = getApolloClient("member", token) ?: return@launch

            try {
                val query:ApolloCall<com.torvovo.etaggo.member.QueryMemberProfileQuery.Data> = apolloClient.query(
                    QueryMemberProfileQuery()
                )

                val response = query.execute()
                // Logs the response object's string form before it is handled.
                LogUtil.debug("HttpConnection queryMemberProfile onResponse($response)")
                onResponse( response, callback)

            } catch (e: ApolloHttpException) {
                onHttpError( e, callback)

            } catch (e: ApolloNetworkException) {

                onNetworkError( e, callback)

            } catch (e: ApolloException) {

                onFailure( e, callback)

            }
        }
    }


    /**
     * 查詢 Member Coupon
     */
    fun queryMemberCoupon(token: String, couponNo: String?, callback: GraphQLCallback) {
        // A null couponNo sends the query with no where filter, and the server decides what to
        // return. A non-null value restricts the result to couponNo eq that value.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("member", token) ?: return@launch

            // The filter is built even when couponNo is null, but it is only used in the non-null
            // branch below.
            val filter = GetMemberCouponDtoFilterInput(
                couponNo = Optional.Present(
                    MemberStringOperationFilterInput(
                        eq = Optional.Present(
                            couponNo
                        )
                    )
                )
            )

            try {
                // The when over a Boolean picks between a filtered query and one with all
                // arguments at their defaults.
                val query = when (couponNo != null) {
                    true -> QueryMemberCouponsQuery(where = Optional.Present(filter))
                    else -> QueryMemberCouponsQuery()
                }

                val response: ApolloResponse<QueryMemberCouponsQuery.Data> = apolloClient.query(query).execute()
                onResponse(response, callback)
            } catch (e: ApolloHttpException) {
                // Http Error
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                // Network Error
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                // Unknown Error
                onFailure(e, callback)
            }
        }
    }

    /**
     * 查詢 Store Campaigns
     */
    fun QueryStoreCampaigns(token: String, storeNo: String?, callback: GraphQLCallback) {
        // Store campaigns follow the same rule as queryMemberCoupon. A non-null storeNo becomes a
        // storeCode eq condition, and null sends no where filter.
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("member", token) ?: return@launch

            val filter = GetStoreCampaignDtoFilterInput(
                storeCode = Optional.Present(
                    MemberStringOperationFilterInput(
                        eq = Optional.Present(
                            storeNo
                        )
                    )
                )
            )

            try {
                val query = when (storeNo != null) {
                    true -> QueryStoreCampaignsQuery(where = Optional.Present(filter))
                    else -> QueryStoreCampaignsQuery()
                }

                val response: ApolloResponse<QueryStoreCampaignsQuery.Data> = apolloClient.query(query).execute()
                onResponse(response, callback)
            } catch (e: ApolloHttpException) {
                // Http Error
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                // Network Error
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                // Unknown Error
                onFailure(e, callback)
            }
        }
    }


    /**
     * 請求成功
     */
    private fun <T : Operation.Data> onResponse(response: ApolloResponse<T>, callback: GraphQLCallback) {
        // Apollo 4 puts network and HTTP failures into the response instead of throwing them.
        // Rethrown here, they reach the caller's catch blocks and so onHttpError/onNetworkError.
        response.exception?.let { throw it }
        // Data that is null with at least one GraphQL error is treated as a failure. The messages
        // are joined with the default ", " separator, so two errors arrive as "first, second"
        // under CODE_ERROR_UNKNOWN.
        if (response.data == null && !response.errors.isNullOrEmpty()) {
            callback.onError(CODE_ERROR_UNKNOWN, response.errors?.joinToString { it.message })
            return
        }
        // When data is null and there are no errors, the callback still gets onSuccess(200, null).
        response.data?.let { data ->
            val gson = Gson()
            // A new Gson instance serializes the generated Data object by reflection, so the JSON
            // keys follow its property names. When data is present, any accompanying GraphQL
            // errors are not passed to the callback.
            val jsonString = gson.toJson(response.data)
            LogUtil.debug("HttpConnection onResponse($jsonString)")
            // The callback runs on the IO thread inside the launching coroutine. An exception
            // thrown by the callback is not one of the Apollo types caught by the callers.
            callback.onSuccess(CODE_SUCCESS, jsonString)
        } ?: callback.onSuccess(CODE_SUCCESS, null)
    }

    /**
     * 錯誤：http
     */
    private fun onHttpError(e: ApolloHttpException, callback: GraphQLCallback) {
        // Only the numeric status is forwarded. A 404 arrives as onError(CODE_ERROR_HTTP, "404"),
        // and the exception message goes only to the log.
        LogUtil.debug("Http error: " + e.message)
        callback.onError(CODE_ERROR_HTTP, e.statusCode.toString())
    }

    /**
     * 錯誤：網路
     */
    private fun onNetworkError(e: ApolloNetworkException, callback: GraphQLCallback) {
        // A null exception message becomes the text "null" through toString().
        LogUtil.debug("Network error: " + e.message)
        callback.onError(CODE_ERROR_NETWORK, e.message.toString())
    }

    /**
     * 錯誤：其他
     */
    private fun onFailure(e: ApolloException, callback: GraphQLCallback) {
        // Catches every other ApolloException, including those rethrown from onResponse that are
        // neither HTTP nor network failures. The message follows the same null rule as
        // onNetworkError.
        LogUtil.debug("Unknown error: " + e.message)
        callback.onError(CODE_ERROR_UNKNOWN, e.message.toString())
    }

    /**
     * 設置 Token & Intercept
     */
    private class AuthorizationInterceptor(
        private val token: String? = null
    ) : Interceptor {

        /**
         * Adds the apim-key header to every request. It also adds Authorization: Bearer when a
         * token was supplied. The clients from getApolloClient pass a token only when it is
         * non-empty, so the Bearer header appears only for real tokens. OkHttp's addHeader appends
         * rather than replaces, so a header of the same name already on the request would remain.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            // 根據環境決定使用哪個 APIM key
            val apimKey = getAPIMKey()

            // The logs mask header values with asterisks, so neither the key nor the token is
            // written out.
            LogUtil.debug("HttpConnection SetHeader(apim-key:***)")
            val request =
                if (token != null) {
                    chain.request().newBuilder()
                        .addHeader("apim-key", apimKey)
                        .addHeader("Authorization", "Bearer $token")
                        .build()
                } else {
                    chain.request().newBuilder()
                        .addHeader("apim-key", apimKey)
                        .build()
                }
            if (token != null) {
                LogUtil.debug("HttpConnection SetHeader( Authorization:Bearer:***)")
            }
            // The modified request continues down the chain. Its response, including error
            // statuses, goes back to Apollo unchanged.
            return chain.proceed(request)
        }

        /**
         * 根據環境返回對應的 APIM key
         */
        private fun getAPIMKey(): String {
            // Picks the key with the same fixed environment literal used for the server host, so
            // the production branch is taken. The host choice and this key choice have to be
            // changed together to stay consistent.
            val apimKey =
                when ("Production") {
                    "ENV_UAT" -> "YOUR_APIM_KEY_UAT"
                    "Production" -> "YOUR_APIM_KEY_PROD"
                    else -> "YOUR_APIM_KEY_UAT"
                }
            return apimKey
        }
    }
}

package com.torvovo.etaggo.GraphQL

import android.content.Context
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.apollographql.apollo.network.okHttpCallFactory
import com.torvovo.etaggo.ETagGOApplication
import com.torvovo.etaggo.R
import com.torvovo.etaggo.parklot.QueryParkingLotQuery
import com.torvovo.etaggo.parklot.type.BooleanOperationFilterInput
import com.torvovo.etaggo.parklot.type.GetCachedParkingLotQueryInput
import com.torvovo.etaggo.parklot.type.GetParkingLotDtoFilterInput
import com.torvovo.etaggo.parklot.type.StringOperationFilterInput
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
import okhttp3.OkHttpClient

class GraphqlUtilityK {
    companion object{
        private val instance by lazy { GraphqlUtilityK() }

        const val CODE_SUCCESS = 200
        const val CODE_ERROR_UNKNOWN = -99
        const val CODE_ERROR_HTTP = -100
        const val CODE_ERROR_JSON = -98
        const val CODE_ERROR_NETWORK = 998
        const val CODE_ERROR_TOKEN_EXPIRE = 401

        const val TAG_CODE = -1

        /**
         *  Init GraphQL
         */
        @JvmStatic
        fun Init(context: Context){
            // Stores the context on the shared instance, which the lazy delegate creates on first
            // access to the companion.
            instance.let{
                it.mContext = context
            }
        }
    }

    interface GraphQLCallback {
        fun onSuccess(what: Int, jsonResponse: String)
        fun onError(what: Int, errorMessage: String?)
    }

    private var mContext: Context? = null
    private var job: Job? = null

    private fun getApolloClient(key: String): ApolloClient? {

        // Set the server URL based on the selected environment
        val serverUrl = when ("Production") {
            "ENV_UAT" -> "https://apimuat03.parking.example"
            "Production" -> "https://apim03.parking.example"
            else -> return null
        } + GraphqlDefine.getApiPath(key)

        if (serverUrl.isEmpty())
            return null

        LogUtil.debug("HttpConnection ServerUrl($serverUrl)")
        // Create an OkHttpClient with the necessary configurations
        val builder = OkHttpClient.Builder()
            .addInterceptor(AuthorizationInterceptor())
        // With no socket factory the method returns null rather than falling back to default
        // trust, so every request is skipped.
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

        if (serverUrl.isEmpty())
            return null

        LogUtil.debug("AA HttpConnection ServerUrl($serverUrl)")
        // Create an OkHttpClient with the necessary configurations
        val builder = OkHttpClient.Builder()
            .addInterceptor(if (token.isEmpty()) AuthorizationInterceptor() else AuthorizationInterceptor(token))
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
     * Builds TLS trust from the bundled certificate alone. The key store holds only that entry, so
     * the returned manager accepts only chains anchored at it, and the system CAs are not
     * consulted. Any failure gives null, which makes getApolloClient return null.
     */
    private fun getSSLSocketFactory(): Pair<SSLSocketFactory, X509TrustManager>? {
        try{
            // The certificate is read through the application context, not the context passed to
            // Init.
            if (ETagGOApplication.getAppContext() == null){
                LogUtil.debug("AA Context is null, cannot load certificate")
                return null
            }
            // Create a CertificateFactory
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val inputStream: InputStream =
                ETagGOApplication.getAppContext().resources.openRawResource(
                    R.raw.certificate_utaggo)
            val certificate: Certificate = try {
                certificateFactory.generateCertificate(inputStream)
            } finally {
                inputStream.close()
            }

            // Create a KeyStore with the certificate
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null creates an empty in-memory store. This must happen before
            // setCertificateEntry, which throws on an uninitialised key store.
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", certificate)
            // Create a new SSLContext with custom TrustManager
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            // The same trust manager backing the SSLContext is returned next to the socket
            // factory, because OkHttp needs both to match.
            val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
            return Pair(sslContext.socketFactory, trustManager)
        } catch (e: Exception) {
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
        // Each call opens a new IO-dispatcher scope that nothing stores, so the request runs off
        // the main thread and no owner can cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            try{
                // A null client ends the coroutine without calling either callback method, so the
                // caller gets no response at all when setup fails. Each request builds its own
                // OkHttpClient and reloads the certificate.
                val apolloClient: ApolloClient = getApolloClient("Lot") ?: return@launch
                // Build the query
                val call = apolloClient.query(
                    QueryParkingLotQuery(
                        where = Optional.Present(
                            GetParkingLotDtoFilterInput(
                                isEnable = Optional.Present(
                                    BooleanOperationFilterInput(
                                        eq = Optional.Present(
                                            true
                                        )
                                    )
                                ),
                                serviceType = Optional.Present(
                                    StringOperationFilterInput(
                                        eq = Optional.Present(
                                            "Service01"
                                        )
                                    )
                                ))
                        ),
                        where2 = Optional.Present(GetCachedParkingLotQueryInput(
                            strategy = Optional.Absent,
                            lat = Optional.Present(latitude),
                            lon = Optional.Present(longitude),
                            rangeRadius = Optional.Present(rangeRadius),
                            dateTime = Optional.Present(currentDateTime)
                        ))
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
    /**
     * Get parking lot information by latitude and longitude for Goif usage
     *
     * @param latitude The user's current latitude
     * @param longitude The user's current longitude
     * @param rangeRadius Search range radius
     * @param callback The callback to handle the response
     */
    fun getParkingLotByGoif(latitude: String, longitude: String, rangeRadius: Double, callback: GraphQLCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // This differs from getParkingLot in two ways: it adds a tagType filter and leaves
                // dateTime absent, so the time of the request is not sent.
                val apolloClient: ApolloClient = getApolloClient("Lot") ?: return@launch
                // Build the query
                val call = apolloClient.query(
                    QueryParkingLotQuery(
                        where =
                            Optional.Present(
                                GetParkingLotDtoFilterInput(
                                    isEnable = Optional.Present(
                                        BooleanOperationFilterInput(
                                            eq = Optional.Present(
                                                true
                                            )
                                        )
                                    ),
                                    serviceType = Optional.Present(
                                        StringOperationFilterInput(
                                            eq = Optional.Present(
                                                "Service01"
                                            )
                                        )
                                    ),
                                    tagType = Optional.Present(
                                        StringOperationFilterInput(
                                            eq = Optional.Present(
                                                "Tag01"
                                            )
                                        )
                                    ))
                            ),
                        where2 = Optional.Present(
                            GetCachedParkingLotQueryInput(
                                strategy = Optional.Absent,
                                lat = Optional.Present(latitude),
                                lon = Optional.Present(longitude),
                                rangeRadius = Optional.Present(rangeRadius),
                                dateTime = Optional.Absent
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

}

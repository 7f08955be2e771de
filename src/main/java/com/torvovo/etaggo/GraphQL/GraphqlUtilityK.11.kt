package com.torvovo.etaggo.GraphQL

import android.content.Context
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.member.QueryMemberCouponsQuery
import com.torvovo.etaggo.member.QueryStoreCampaignsQuery
import com.torvovo.etaggo.member.type.GetMemberCouponDtoFilterInput
import com.torvovo.etaggo.member.type.GetStoreCampaignDtoFilterInput
import com.torvovo.etaggo.member.type.StringOperationFilterInput
import com.torvovo.etaggo.util.LogUtil
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

// This file shows part of the GraphqlUtilityK class. This part holds the member coupon and store
// campaign queries, the handling of their responses and errors, the auth header interceptor,
// and access to the shared instance.
// Used here, declared in other parts:
// private fun getApolloClient(key: String): ApolloClient?
// private fun getApolloClient(key: String, token: String): ApolloClient?
class GraphqlUtilityK {
    private var mContext: Context? = null

    companion object {
        /**
         * The lazy delegate creates one shared instance on first use, synchronized by default.
         */
        private val instance: GraphqlUtilityK by lazy { GraphqlUtilityK() }
        @JvmStatic
        fun Init(context: Context?) {
            // Init only stores the context, and null is accepted.
            instance.mContext = context
        }
    }

    /**
     * 查詢 Member Coupon
     */
    fun queryMemberCoupon(token: String, couponNo: String?, callback: GraphQLCallback) {
        // Each call starts its own coroutine on the IO dispatcher, so the callback runs on a
        // background thread, not the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // If no client is available the coroutine ends here and the callback is never called.
            val apolloClient = getApolloClient("member", token) ?: return@launch

            // The filter is built every time but is only sent when couponNo is non-null.
            val filter = GetMemberCouponDtoFilterInput(
                couponNo = Optional.Present(
                    StringOperationFilterInput(
                        eq = Optional.Present(
                            couponNo
                        )
                    )
                )
            )

            try {
                // A null couponNo sends the query without a filter instead of matching eq = null.
                val query = when (couponNo != null) {
                    true -> QueryMemberCouponsQuery(filter = Optional.Present(filter))
                    else -> QueryMemberCouponsQuery()
                }

                // The HTTP and network catches must stay above the ApolloException catch because
                // both are subclasses of it.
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
        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient = getApolloClient("member", token) ?: return@launch

            val filter = GetStoreCampaignDtoFilterInput(
                storeCode = Optional.Present(
                    StringOperationFilterInput(
                        eq = Optional.Present(
                            storeNo
                        )
                    )
                )
            )

            try {
                // A null storeNo sends the query without a filter instead of matching storeCode eq
                // = null.
                val query = when (storeNo != null) {
                    true -> QueryStoreCampaignsQuery(filter = Optional.Present(filter))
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
     * interface
     */
    interface GraphQLCallback {
        /**
         * The `what` values are 200 for success, -100 for HTTP errors, 998 for network errors and
         * -99 for other Apollo errors.
         */
        fun onSuccess(what: Int, jsonResponse: String?)
        fun onError(what: Int, errorMessage: String?)
    }

    /**
     * 請求成功
     */
    private fun <T : Operation.Data> onResponse(response: ApolloResponse<T>, callback: GraphQLCallback) {
        // When data is null, the callback still gets onSuccess(200, null).
        response.data?.let { data ->
            val gson = Gson()
            val jsonString = gson.toJson(response.data)
            LogUtil.debug("HttpConnection onResponse($jsonString)")
            callback.onSuccess(200, jsonString)
        } ?: callback.onSuccess(200, null)
    }

    /**
     * 錯誤：http
     */
    private fun onHttpError(e: ApolloHttpException, callback: GraphQLCallback) {
        LogUtil.debug("Http error: " + e.message)
        // The message carries only the HTTP status as text, for example "401".
        callback.onError(-100, e.statusCode.toString())
    }

    /**
     * 錯誤：網路
     */
    private fun onNetworkError(e: ApolloNetworkException, callback: GraphQLCallback) {
        LogUtil.debug("Network error: " + e.message)
        // A null message is passed on as the text "null".
        callback.onError(998, e.message.toString())
    }

    /**
     * 錯誤：其他
     */
    private fun onFailure(e: ApolloException, callback: GraphQLCallback) {
        LogUtil.debug("Unknown error: " + e.message)
        callback.onError(-99, e.message.toString())
    }

    /**
     * 設置 Token & Intercept
     */
    private class AuthorizationInterceptor(
        private val token: String? = null
    ) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // 根據環境決定使用哪個 APIM key
            val speechAPIKey = getAPIMKey()

            // The log masks header values.
            LogUtil.debug("HttpConnection SetHeader(apim-key:***)")
            val request =
                if (token != null) {
                    chain.request().newBuilder()
                        .addHeader("apim-key", speechAPIKey)
                        .addHeader("Authorization", "Bearer $token")
                        .build()
                } else {
                    chain.request().newBuilder()
                        .addHeader("apim-key", speechAPIKey)
                        .build()
                }
            if (token != null) {
                LogUtil.debug("HttpConnection SetHeader( Authorization:Bearer:***)")
            }
            return chain.proceed(request)
        }

        /**
         * 根據環境返回對應的 APIM key
         */
        private fun getAPIMKey(): String {
            val speechAPIKey =
                when ("Production") {
                    "ENV_UAT" -> "YOUR_APIM_KEY_UAT"
                    "Production" -> "YOUR_APIM_KEY_PROD"
                    else -> "YOUR_APIM_KEY_UAT"
                }
            return speechAPIKey
        }
    }
}

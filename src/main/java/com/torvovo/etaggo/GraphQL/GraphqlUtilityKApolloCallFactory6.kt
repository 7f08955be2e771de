package com.torvovo.etaggo.GraphQL

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Passes each request unchanged to the wrapped OkHttpClient, so its settings apply.
 */
class GraphqlUtilityKApolloCallFactory6 internal constructor(
    private val okHttpClient: OkHttpClient
) : Call.Factory {
    override fun newCall(request: Request): Call {
        return okHttpClient.newCall(request)
    }
}

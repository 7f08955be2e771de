package com.torvovo.etaggo.GraphQL

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Call.Factory that passes every request, unchanged, to the wrapped OkHttpClient and its settings.
 * Passes each request unchanged to the wrapped OkHttpClient, so its settings apply.
 */
class GraphqlUtilityKApolloCallFactory internal constructor(
    private val okHttpClient: OkHttpClient
) : Call.Factory {
    override fun newCall(request: Request): Call {
        return okHttpClient.newCall(request)
    }
}

/*
 * Posts bid request parameters as JSON to MediationConfig.bidRequestUrl in a blocking OkHttp call,
 * so callers must stay off the main thread. Each call's client derives from one shared
 * OkHttpClient and so reuses its connection pool and dispatcher.
 */
package io.r2b2.webservice

import io.r2b2.mediation.MediationConfig
import io.r2b2.webservice.model.BidRequestParams

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import java.util.concurrent.TimeUnit

object AdFetcher {

    private val httpClient = OkHttpClient()

    val r2b2WsClient = R2b2WsClient()

    /**
     * A non-2xx reply comes back as a Response, not an exception; only I/O errors and the time-out
     * throw.
     */
    class R2b2WsClient {
        // The time-out is read at each request.
        fun sendBidRequest(params: BidRequestParams): Response = httpClient.newBuilder()
            .callTimeout(MediationConfig.httpTimeoutMills, TimeUnit.MILLISECONDS)
            .build()
            .newCall(
                Request.Builder()
                    .url(MediationConfig.bidRequestUrl)
                    .post(RequestBody.create(MediaType.get("application/json"), params.buildJson()))
                    .build()
            )
            .execute()
    }

    /**
     * Closes the body once read; a response without a body gives an empty string.
     */
    fun readBody(response: Response): String = response.body()?.use { it.string() } ?: ""
}

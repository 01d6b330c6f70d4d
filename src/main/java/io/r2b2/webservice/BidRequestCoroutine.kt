/*
 * Sends one bid request through the shared AdFetcher client and turns the reply into
 * BidResponseParams, throwing a failure exception for non-2XX codes and wrapping JSON syntax
 * errors in a parsing exception.
 */
package io.r2b2.webservice

import com.google.gson.JsonSyntaxException

import io.r2b2.error.exception.BidRequestFailureException
import io.r2b2.error.exception.BidResponseParsingException
import io.r2b2.webservice.model.BidRequestParams
import io.r2b2.webservice.model.BidResponseParams

/** Sends a bid request and parses the bid response */
class BidRequestCoroutine(private val params: BidRequestParams) {

    /**
     * The send sits outside the try, so its exceptions reach the caller unwrapped.
     */
    suspend fun fetch(): BidResponseParams {
        // Bid request
        val httpResponse = AdFetcher.r2b2WsClient.sendBidRequest(params)
        try {
            if (!httpResponse.isSuccessful) {
                // Response outside the 2XX range
                throw BidRequestFailureException("Bid request failed, http code: ${httpResponse.code()}")
            }

            // Only a successful response gets this far to have its body read and parsed.
            return BidResponseParams(AdFetcher.readBody(httpResponse))
        } catch (ex: JsonSyntaxException) {
            throw BidResponseParsingException(ex)
        }
    }
}

/*
 * Reduces a bid response to a single ad markup string, or fails.
 */
package io.r2b2.webservice.model

import com.google.gson.Gson

import io.r2b2.error.exception.BidRequestFailureException

/** Parses an OpenRTB bid response and gives its first bid's ad markup. */
class BidResponseParams(body: String) {
    private class Bid(val adm: String?)
    private class SeatBid(val bid: List<Bid>?)
    private class Response(val seatbid: List<SeatBid>?)

    /**
     * Gson leaves absent fields null, so a missing or empty level, as in {"seatbid":[]}, throws;
     * an empty body parses to null and throws too.
     */
    val adm: String = Gson().fromJson(body, Response::class.java)
        ?.seatbid?.firstOrNull()?.bid?.firstOrNull()?.adm
        ?: throw BidRequestFailureException("No bid in the bid response")
}

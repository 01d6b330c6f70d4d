/*
 * Runs the adapter under Robolectric with a MockWebServer as the bid endpoint. loadBanner drives a
 * load as the host would and pumps the main looper until a callback fires, since the handler's
 * coroutine runs on Dispatchers.Main. Each test queues its reply before loading. The tests check
 * the posted JSON, the HTML in the WebView, the time-out, listener order, view destruction and
 * each failure message.
 */
package io.r2b2

import android.os.Bundle
import android.os.Looper
import android.webkit.WebView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.*

import io.r2b2.mediation.MediationConfig

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.hamcrest.CoreMatchers.containsString
import org.hamcrest.MatcherAssert.assertThat
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.util.concurrent.TimeUnit

// Loads a banner as the host does: gives the ad or the AdError.
fun loadBanner(adapter: AdMediationAdapter, parameter: String? = "news-home-top-7", size: AdSize? = AdSize(320, 50)): Any {
    // Any, because it ends up holding either the loaded ad or the AdError.
    var result: Any? = null
    // A null parameter leaves the key out, which the missing-id failure test relies on.
    val extras = Bundle().apply { parameter?.let { putString("parameter", it) } }
    adapter.loadBannerAd(
        MediationBannerAdConfiguration(RuntimeEnvironment.getApplication(), extras, size, null),
        object : MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> {
            // onSuccess must return the ad's callback, and an empty object serves because the
            // interface has no members here.
            override fun onSuccess(ad: MediationBannerAd) = object : MediationBannerAdCallback {}.also { result = ad }
            override fun onFailure(error: AdError) { result = error }
        })
    // Robolectric's paused main looper runs posted work only when idled, so each pass runs the
    // coroutine's pending steps and then sleeps while the IO thread fetches, for up to 30 seconds.
    val end = System.currentTimeMillis() + 30_000
    while (result == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // Throws a NullPointerException if neither callback fired within the 30 seconds.
    return result!!
}

/**
 * Reads back the HTML last passed to loadDataWithBaseURL through Robolectric's WebView shadow; the
 * cast fails if the result is an AdError.
 */
fun bannerHtml(ad: Any): String = shadowOf((ad as MediationBannerAd).getView() as WebView).lastLoadDataWithBaseURL.data

@RunWith(RobolectricTestRunner::class)
class AdMediationAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val adapter = AdMediationAdapter()

    @Before
    fun setUp() {
        // Each test's server gets a new port, so the URL is set again, and the time-out is reset
        // because httpTimeoutBoundsTheBidRequest lowers a static setting.
        MediationConfig.bidRequestUrl = server.url("/bid").toString()
        AdMediationAdapter.setHttpTimeoutMills(10_000)
        adapter.initialize(context, {}, mutableListOf())
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Two bids in one seat, so a test can see that only the first is used.
     */
    private fun bid(adm: String) = """{"seatbid":[{"bid":[{"adm":"$adm"},{"adm":"second"}]}]}"""

    private fun failure(parameter: String? = "news-home-top-7", size: AdSize? = AdSize(320, 50)) =
        (loadBanner(adapter, parameter, size) as AdError).message

    @Test
    fun initializeTellsCallbackThenListenerUntilCleared() {
        val heard = mutableListOf<String>()
        AdMediationAdapter.setListener { heard += "listener" }
        adapter.initialize(context, { heard += "callback" }, mutableListOf())
        AdMediationAdapter.setListener(null)
        adapter.initialize(context, { heard += "callback" }, mutableListOf())
        // The callback runs on every initialize, the listener runs after it, and clearing the
        // listener silences it.
        assertEquals(listOf("callback", "listener", "callback"), heard)
    }

    @Test
    fun loadsFirstBidIntoWebView() {
        answer(bid("<b>first</b>"))
        assertEquals("<b>first</b>", bannerHtml(loadBanner(adapter)))
        val request = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals(context.packageName, request.getJSONObject("app").getString("bundle"))
        val imp = request.getJSONArray("imp").getJSONObject(0)
        // The parameter reaches imp.ext.r2b2OpenRTB as its four parts with m as a number, and the
        // AdSize becomes the banner's single format.
        assertEquals("""{"d":"news","g":"home","p":"top","m":7}""", imp.getJSONObject("ext").getString("r2b2OpenRTB"))
        assertEquals("""{"format":[{"w":320,"h":50}]}""", imp.getString("banner"))
    }

    @Test
    fun httpTimeoutBoundsTheBidRequest() {
        AdMediationAdapter.setHttpTimeoutMills(300)
        // The headers arrive after 5 s, far past the 300 ms call time-out, so OkHttp fails the
        // call with a message containing timeout.
        server.enqueue(MockResponse().setBody(bid("late")).setHeadersDelay(5, TimeUnit.SECONDS))
        assertThat(failure(), containsString("timeout"))
    }

    @Test
    fun destroyReleasesTheLastBanner() {
        answer(bid("ad"))
        val view = (loadBanner(adapter) as MediationBannerAd).getView() as WebView
        adapter.onDestroy()
        // The Robolectric shadow records whether destroy ran on this view.
        assertTrue(shadowOf(view).wasDestroyCalled())
    }

    @Test
    fun failuresNameTheirCause() {
        // The first four loads queue no reply, so they must fail before any request is sent; only
        // the last three use the queued replies, in order.
        assertThat(failure(null), containsString("id not provided"))
        assertThat(failure("a-b-c"), containsString("format: \"a-b-c\""))
        // Four parts, but m is not a number.
        assertThat(failure("a-b-c-x"), containsString("format: \"a-b-c-x\""))
        assertThat(failure(size = null), containsString("Ad size not provided"))
        answer("", 500)
        // A 500 reply reaches the host as a failure naming the status code, not as a bid.
        assertThat(failure(), containsString("http code: 500"))
        // Truncated JSON fails in parsing, before any bid is looked for.
        answer("{\"seatbid\":")
        assertThat(failure(), containsString("parsing failed"))
        answer("""{"seatbid":[]}""")
        assertThat(failure(), containsString("No bid"))
    }
}

/*
 * Runs one banner load end to end as the host would and prints each step. System properties choose
 * the time-out, endpoint URL, ad id and size; without bidUrl a local BidEndpoint answers.
 */
package io.r2b2

import bidendpoint.BidEndpoint

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize

import io.r2b2.mediation.MediationConfig

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Plays the host's part; see README.md, "Example". */
@RunWith(RobolectricTestRunner::class)
class BannerExample {
    @Test
    fun loadOneBanner() {
        val adapter = AdMediationAdapter()
        AdMediationAdapter.setListener { println("listener: adapter initialized") }
        println("version: ${adapter.getVersionInfo()}, SDK version: ${adapter.getSDKVersionInfo()}")
        System.getProperty("httpTimeoutMills")?.let { AdMediationAdapter.setHttpTimeoutMills(it.toLong()) }
        MediationConfig.bidRequestUrl = System.getProperty("bidUrl") ?: BidEndpoint.start()
        adapter.initialize(RuntimeEnvironment.getApplication(), { println("initialization succeeded") }, mutableListOf())

        // The size is given as WIDTHxHEIGHT, for example 300x250; input that does not split into
        // two parts leaves it null, and non-numeric parts throw.
        val size = System.getProperty("size", "").split("x").takeIf { it.size == 2 }
            ?.let { AdSize(it[0].toInt(), it[1].toInt()) }
        // An unset or empty parameter becomes null, so the ad id is left out and the load fails.
        val result = loadBanner(adapter, System.getProperty("parameter", "").ifEmpty { null }, size)
        println(if (result is AdError) "failed: ${result.message}" else "loaded: ${bannerHtml(result)}")
        adapter.onDestroy()
    }
}

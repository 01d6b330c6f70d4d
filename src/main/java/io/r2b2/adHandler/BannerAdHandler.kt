/*
 * Loads one banner for the host's mediation API. execute starts a main-thread coroutine that
 * builds bid parameters from the configuration, fetches the bid, loads its ad markup into a new
 * WebView and passes itself to onSuccess. Any exception instead reaches onFailure with code 0 and
 * the exception's toString as message. onDestroy cancels a pending load and destroys the view.
 */
package io.r2b2.adHandler

import android.webkit.WebView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

import io.r2b2.utils.AdConfigUtils
import io.r2b2.webservice.BidRequestCoroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BannerAdHandler(
    private val config: MediationBannerAdConfiguration,
    private val callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
) : MediationBannerAd {

    private var job: Job? = null
    private var webView: WebView? = null

    fun execute() {
        // Any exception but a cancellation becomes onFailure.
        val onError = CoroutineExceptionHandler { _, ex -> callback.onFailure(AdError(0, ex.toString(), "io.r2b2")) }
        job = CoroutineScope(Dispatchers.Main).launch(onError) {
            val params = AdConfigUtils.createBidRequestParams(config)
            // Only the blocking network call leaves the main thread, and the coroutine resumes
            // there because a WebView must be created on the main thread.
            val response = withContext(Dispatchers.IO) { BidRequestCoroutine(params).fetch() }
            webView = WebView(config.context).apply {
                loadDataWithBaseURL(null, response.adm, "text/html", "UTF-8", null)
            }
            callback.onSuccess(this@BannerAdHandler)
        }
    }

    /**
     * Throws a NullPointerException if called before onSuccess, since webView is set just before
     * that call.
     */
    override fun getView() = webView!!

    fun onDestroy() {
        job?.cancel()
        webView?.destroy()
    }
}

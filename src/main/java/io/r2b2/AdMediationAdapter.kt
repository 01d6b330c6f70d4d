/*
 * Plugs the library into Google Mobile Ads mediation. initialize captures device and app info and
 * prepares the Prebid rendering managers before reporting success. loadBannerAd hands each banner
 * request to a new BannerAdHandler and keeps it for onDestroy. The companion object writes an
 * optional listener and an HTTP timeout into shared holders. initialize must run before banners
 * are built, because DeviceInfoUtils.deviceInfo, which createBidRequestParams reads, throws until
 * it has.
 */
package io.r2b2

import android.content.Context

import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAdapter
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.VersionInfo

import io.r2b2.adHandler.BannerAdHandler
import io.r2b2.mediation.AdMediationAdapterListener
import io.r2b2.mediation.MediationConfig
import io.r2b2.mediation.R2b2Listener
import io.r2b2.utils.AppInfoUtils
import io.r2b2.utils.DeviceInfoUtils

import org.prebid.mobile.rendering.sdk.ManagersResolver

class AdMediationAdapter : Adapter(), MediationAdapter {

    override fun initialize(
        context: Context,
        callback: InitializationCompleteCallback,
        configs: MutableList<MediationConfiguration>
    ) {
        DeviceInfoUtils.initialize(context)
        AppInfoUtils.initialize(context)
        ManagersResolver.getInstance().prepare(context)
        callback.onInitializationSucceeded()

        // Runs only after Google has been told of success; the safe call skips it when no listener
        // is set.
        R2b2Listener.listener?.onAdapterInitializedSuccessfully()
    }

    override fun loadBannerAd(
        config: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        // Overwrites any earlier handler, so onDestroy reaches only the most recently loaded
        // banner.
        bannerAdHandler = BannerAdHandler(config, callback).also { it.execute() }
    }

    override fun getSDKVersionInfo() = VersionInfo(0, 1, 0)

    override fun getVersionInfo() = VersionInfo(0, 1, 0)

    override fun onPause() {
        // Nothing to implement
    }

    override fun onResume() {
        // Nothing to implement
    }

    override fun onDestroy() {
        // Does nothing if no banner has been loaded yet.
        bannerAdHandler?.also(BannerAdHandler::onDestroy)
    }

    private var bannerAdHandler: BannerAdHandler? = null

    companion object {
        /**
         * Passing null clears the listener, so later initializations notify nobody.
         */
        fun setListener(listener: AdMediationAdapterListener?) {
            R2b2Listener.listener = listener
        }

        /**
         * Stored without range checks, so zero or negative values pass through unchanged.
         */
        fun setHttpTimeoutMills(mills: Long) {
            MediationConfig.httpTimeoutMills = mills
        }
    }
}

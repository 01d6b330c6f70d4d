// Stand-in for the Google Mobile Ads SDK's mediation API: only the members that the adapter uses.
package com.google.android.gms.ads.mediation

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize

abstract class Adapter {
    abstract fun initialize(context: Context, callback: InitializationCompleteCallback, configs: MutableList<MediationConfiguration>)
    abstract fun loadBannerAd(config: MediationBannerAdConfiguration, callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>)
    abstract fun getVersionInfo(): VersionInfo
    abstract fun getSDKVersionInfo(): VersionInfo
}

interface MediationAdapter {
    fun onPause(); fun onResume(); fun onDestroy()
}

fun interface InitializationCompleteCallback {
    fun onInitializationSucceeded()
}

interface MediationAdLoadCallback<A, C> {
    fun onSuccess(ad: A): C; fun onFailure(error: AdError)
}

interface MediationBannerAd {
    fun getView(): View
}

interface MediationBannerAdCallback

class MediationBannerAdConfiguration(val context: Context, val serverParameters: Bundle, val adSize: AdSize?, val location: Location?)

/**
 * Empty here; the SDK's MediationConfiguration holds an AdFormat and server parameters.
 */
class MediationConfiguration

data class VersionInfo(val major: Int, val minor: Int, val micro: Int)

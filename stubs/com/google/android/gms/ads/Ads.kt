// Stand-in for the Google Mobile Ads SDK (the host that loads this adapter): only the members that the adapter uses.
package com.google.android.gms.ads

/**
 * The Google Mobile Ads SDK's AdFormat also has INTERSTITIAL, REWARDED and NATIVE.
 */
enum class AdFormat { BANNER }

class AdSize(val width: Int, val height: Int)

class AdError(val code: Int, val message: String, val domain: String)

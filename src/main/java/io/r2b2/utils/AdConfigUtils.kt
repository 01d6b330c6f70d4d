/*
 * Turns a Google mediation banner configuration into this library's request data.
 * parseServerParameter splits the "parameter" server string into an R2b2AdId and throws separate
 * exceptions when it is absent or malformed. createBidRequestParams parses first, then combines
 * the ad size, location, app identity and stored device info into BidRequestParams.
 */
package io.r2b2.utils

import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

import io.r2b2.error.exception.AdSizeNotProvidedException
import io.r2b2.error.exception.InvalidR2b2AdIdFormatException
import io.r2b2.error.exception.R2b2AdIdNotProvidedException
import io.r2b2.webservice.model.BidRequestParams
import io.r2b2.webservice.model.R2b2AdId

object AdConfigUtils : IAdConfigUtils {

    // The "parameter" value must consist of four dash-separated parts, the last one numeric
    override fun parseServerParameter(config: MediationBannerAdConfiguration) =
        config.serverParameters.getString("parameter")?.let {
            // Example: "a-b-c-7" gives four parts ending in 7; "a-b-c" or "a-b-c-d-7" fails the
            // size check, and a dash inside any part changes the count.
            it.split("-").let { components ->
                if (components.size == 4) try {
                    R2b2AdId(
                        components[0],
                        components[1],
                        components[2],
                        components[3].toInt()
                    )
                } catch (e: NumberFormatException) {
                    // Reached when the last part is not an Int, as in "a-b-c-x".
                    throw InvalidR2b2AdIdFormatException(it)
                } else throw InvalidR2b2AdIdFormatException(it)
            }
        } ?: throw R2b2AdIdNotProvidedException()

    override fun createBidRequestParams(config: MediationBannerAdConfiguration) = parseServerParameter(config).let {
        // Checked after parsing, so a missing ad id is reported before a missing size.
        val adSize = config.adSize ?: throw AdSizeNotProvidedException()
        BidRequestParams(
            adSize.width,
            adSize.height,
            AdFormat.BANNER,
            config.location,
            AppInfoUtils.appId,
            AppInfoUtils.appName,
            DeviceInfoUtils.deviceInfo,
            it
        )
    }

}

/*
 * Keeps one device snapshot, built by initialize from the telephony service, default locale, Build
 * constants and system display metrics. deviceInfo throws DeviceInfoUtilsNotInitializedException
 * until initialize runs, and calling initialize again replaces the snapshot.
 */
package io.r2b2.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager

import io.r2b2.DeviceInfo
import io.r2b2.error.fatal.DeviceInfoUtilsNotInitializedException

import java.util.Locale

object DeviceInfoUtils {

    private var initializedDeviceInfo: DeviceInfo? = null

    val deviceInfo: DeviceInfo
        get() = initializedDeviceInfo ?: throw DeviceInfoUtilsNotInitializedException()

    fun initialize(context: Context) {

        // Read from system-wide resources rather than from the passed context.
        val displayMetrics = Resources.getSystem().displayMetrics

        // Keeps only the locale's language code, such as "en"; sizes are in pixels, height before
        // width.
        initializedDeviceInfo = DeviceInfo(
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName,
            Locale.getDefault().language,
            "Android",
            Build.MANUFACTURER,
            Build.MODEL,
            displayMetrics.heightPixels,
            displayMetrics.widthPixels
        )
    }

}

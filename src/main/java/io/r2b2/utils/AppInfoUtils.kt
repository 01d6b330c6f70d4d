/*
 * Caches the app's package name and display label, which only initialize sets, so read them after
 * it.
 */
package io.r2b2.utils

import android.content.Context

object AppInfoUtils {
    var appId = ""
        private set
    var appName = ""
        private set

    fun initialize(context: Context) {
        appId = context.packageName
        appName = context.applicationInfo.loadLabel(context.packageManager).toString()
    }
}

// Stand-in for Prebid Mobile's ManagersResolver: prepare only keeps the context.
package org.prebid.mobile.rendering.sdk

import android.content.Context

object ManagersResolver {
    var context: Context? = null

    fun getInstance() = this

    /**
     * Prebid Mobile's prepare also sets up its device-info, location and consent managers.
     */
    fun prepare(context: Context) {
        this.context = context
    }
}

/*
 * One process-wide slot for the initialization listener, shared by every adapter instance.
 */
package io.r2b2.mediation

object R2b2Listener {
    var listener: AdMediationAdapterListener? = null
}

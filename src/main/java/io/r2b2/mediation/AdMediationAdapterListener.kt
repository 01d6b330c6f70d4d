/*
 * A one-method callback, writable as a lambda, told that adapter initialization succeeded.
 */
package io.r2b2.mediation

fun interface AdMediationAdapterListener {
    fun onAdapterInitializedSuccessfully()
}

/*
 * Global settings read on every bid request; reading bidRequestUrl before it is set throws.
 */
package io.r2b2.mediation

object MediationConfig {
    var httpTimeoutMills: Long = 10_000

    /** The bid endpoint's URL, set by the app. */
    lateinit var bidRequestUrl: String
}

/*
 * Immutable snapshot of carrier, language, OS, hardware and display size; every field nullable.
 */
package io.r2b2

data class DeviceInfo (

    val carrierName: String?,
    val systemLanguage: String?,
    val operationalSystem: String?,
    val deviceManufacturer: String?,
    val deviceModel: String?,
    val displayHeight: Int?,
    val displayWidth: Int?

)

/*
 * Exceptions for each way a banner load can fail; BannerAdHandler hands the host their toString,
 * which holds class name and message.
 */
package io.r2b2.error.exception

class AdSizeNotProvidedException : Exception("Ad size not provided")

class InvalidR2b2AdIdFormatException(parameter: String) :
    Exception("Invalid R2B2 ad id format: \"$parameter\", expected d-g-p-m")

class R2b2AdIdNotProvidedException : Exception("R2B2 ad id not provided in server parameter \"parameter\"")

class BidRequestFailureException(message: String) : Exception(message)

class BidResponseParsingException(cause: Throwable) : Exception("Bid response parsing failed: ${cause.message}", cause)

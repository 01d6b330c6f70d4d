/*
 * Gives a fresh random version 4 UUID string, 36 characters long, on each call.
 */
package io.r2b2.utils

import java.util.UUID

object UniqueIdGenerator {
    fun generateId() = UUID.randomUUID().toString()
}

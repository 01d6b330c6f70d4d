/*
 * An IllegalStateException with a fixed message about uninitialized DeviceInfoUtils.
 */
package io.r2b2.error.fatal

class DeviceInfoUtilsNotInitializedException : IllegalStateException("DeviceInfoUtils not initialized")

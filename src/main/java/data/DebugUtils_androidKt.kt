package data

/**
 * These values are fixed for this platform. The version string is not read from the installed
 * package.
 */
actual fun isDebug(): Boolean = false

actual fun getAppVersionName(): String = "1.0.1"

/*
 * Fixed build info: the debug check always returns false and the version name is a constant.
 */
package data

fun isDebug(): Boolean = false

fun getAppVersionName(): String = "1.0.1"

/*
 * Collects string constants whose values equal their own names, most named as preference keys;
 * changing a value would orphan anything already saved under the old string.
 */
package domain.utils

object ConstantsUtils {
    const val SESSION_TIME_PREFS_KEY = "SESSION_TIME_PREFS_KEY"
    const val SESSION_UPDATE_TIME_PREFS_KEY = "SESSION_UPDATE_TIME_PREFS_KEY"
    const val APP_EFFECTIVE_TIME_PREFS_KEY = "APP_EFFECTIVE_TIME_PREFS_KEY"
    const val APP_ENTRY_NUM_PREFS_KEY = "APP_ENTRY_NUM_PREFS_KEY"

    const val APP_EFFECTIVE_TIME_AFTER_NOTF_PERMISSION_PREFS_KEY = "APP_EFFECTIVE_TIME_AFTER_NOTF_PERMISSION_PREFS_KEY"

    const val TIME_OF_FIRST_ENTRY = "TIME_OF_FIRST_ENTRY"

    const val NUM_OF_SESSIONS_PREFS_KEY = "NUM_OF_SESSIONS_PREFS_KEY"

}

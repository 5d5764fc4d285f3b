/*
 * Holds the current Activity for helpers that need one. Reading it before setCurrentAppActivity
 * throws.
 */
package data

import android.app.Activity

class ActivityContextHelper {
    @get:JvmName("currentAppActivity")
    lateinit var currentAppActivity: Activity
        private set

    fun getCurrentAppActivity(): Activity = currentAppActivity

    fun setCurrentAppActivity(activity: Activity) {
        currentAppActivity = activity
    }
}

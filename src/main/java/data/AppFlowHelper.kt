/*
 * Finishes the stored Activity, or does nothing if none has been set.
 */
package data

class AppFlowHelper(
    val activityContextHelper: ActivityContextHelper
) {
    fun exitApp() {
        try {
            activityContextHelper.currentAppActivity.finish()
        } catch (e: Exception) {}
    }
}

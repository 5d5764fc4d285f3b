package data

import android.app.Activity

class ActivityContextHelper {
    /**
     * This must be assigned before anything reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentAppActivity: Activity
}

/*
 * Shows a short toast with the given message, using the context passed to the constructor.
 */
package data

import android.content.Context
import android.widget.Toast

class ToastHelper(
    val context: Context,
) {
    fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

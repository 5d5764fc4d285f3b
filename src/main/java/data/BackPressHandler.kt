/*
 * A composable that sends system back presses to the given lambda while it stays in composition.
 * It does nothing when no dispatcher owner is provided.
 */
package data

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

class BackPressHandler {
    @Composable
    fun RegisterHandler(onBackPressed: () -> Unit) {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        if (backDispatcher != null) {
            val callback = object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }

            // Because it is keyed on Unit, the enabled callback is added once on first composition
            // and removed on dispose. It stops intercepting back once the caller leaves
            // composition.
            DisposableEffect(Unit) {
                backDispatcher.addCallback(callback)

                onDispose {
                    callback.remove()
                }
            }
        }
    }
}

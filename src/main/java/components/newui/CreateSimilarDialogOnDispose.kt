/*
 * Runs the supplied callback when the Compose effect returning it is disposed.
 */
package components.newui

import androidx.compose.runtime.DisposableEffectResult

internal class CreateSimilarDialogOnDispose(
    private val setNumOfShownCreateSimilarDialog: () -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        setNumOfShownCreateSimilarDialog()
    }
}

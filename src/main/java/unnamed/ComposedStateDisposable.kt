/*
 * Disposal result that sets the shared composed flag back to false when its effect leaves
 * composition.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class ComposedStateDisposable(private val isComposedState: MutableState<Boolean>): DisposableEffectResult {
    override fun dispose() {
        isComposedState.value = false
    }
}

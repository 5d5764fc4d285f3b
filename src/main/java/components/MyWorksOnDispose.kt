/*
 * Calls stop on the given MyWorksViewModel when Compose disposes the effect that returned this
 * result.
 */
package components

import androidx.compose.runtime.DisposableEffectResult

import components.viewmodel.MyWorksViewModel

class MyWorksOnDispose(private val viewModel: MyWorksViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.stop()
    }
}

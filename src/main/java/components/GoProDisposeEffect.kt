/*
 * Registers a DisposableEffect keyed on Unit, so it starts once on entering composition and its
 * empty onDispose runs on leaving.
 */
package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

@Composable
internal fun GoProDisposeEffect() = DisposableEffect(Unit) {
    onDispose {
    }
}

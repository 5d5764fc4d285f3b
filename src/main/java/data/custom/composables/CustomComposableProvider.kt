/*
 * Exposes a single loader through the animation interface. startAnimation and stopAnimation change
 * Compose state, so wherever composableFunction is composed it recomposes to show or hide the
 * spinner.
 */
package data.custom.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import data.custom.composables.interfaces.ComposableInterfaces

class CustomComposableProvider {
    val animatedLoaderView: ComposableInterfaces.AnimationComposableInterface = AnimatedLoaderView()

    /**
     * A looping loader spins until stopped; a single run fills the ring once.
     */
    private class AnimatedLoaderView : ComposableInterfaces.AnimationComposableInterface {
        // These are Compose state, so a start or stop call from outside makes every composable
        // reading them recompose.
        private var running by mutableStateOf(false)
        private var looping by mutableStateOf(false)

        override fun startAnimation(loop: Boolean) {
            looping = loop
            running = true
        }

        override fun stopAnimation() {
            running = false
        }

        @Composable
        override fun composableFunction() {
            if (!running) return
            if (looping) {
                CircularProgressIndicator()
            } else {
                // Because of remember and LaunchedEffect(Unit), the fill runs once from 0 to 1
                // over 1000 ms and then stays full. It starts again from 0 only after a stop
                // removes it from composition.
                val progress = remember { Animatable(0f) }
                LaunchedEffect(Unit) { progress.animateTo(1f, tween(1000)) }
                CircularProgressIndicator(progress = { progress.value })
            }
        }
    }
}

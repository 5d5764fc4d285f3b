/*
 * Nested contracts: one composable function, plus an extension adding animation start, non-looping
 * by default, and stop.
 */
package data.custom.composables.interfaces

import androidx.compose.runtime.Composable

class ComposableInterfaces {
    interface ComposableInterface {
        @Composable
        fun composableFunction()
    }

    interface AnimationComposableInterface: ComposableInterface{
        fun startAnimation(loop: Boolean = false)
        fun stopAnimation()
    }
}

/*
 * Declares a one-method contract for starting a loader animation.
 */
package components.interfaces

interface LoaderAnimationController {
    fun startAnimation()
}

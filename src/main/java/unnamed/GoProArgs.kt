/*
 * Serializable data holding entryLocation, which defaults to "undefined" when the caller omits it.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class GoProArgs(
    val entryLocation:String = "undefined"
)

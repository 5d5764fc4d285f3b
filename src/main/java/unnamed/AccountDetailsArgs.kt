/*
 * A serializable singleton with no properties, so its encoded form carries no data.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
object AccountDetailsArgs

/*
 * Field-less serializable singleton: its type alone identifies it, carrying no data.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
object DeleteAccArgs

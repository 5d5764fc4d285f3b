/*
 * Serializable holder for one boolean flag, with a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The flag defaults to false, so input that omits it still decodes.
 */
@Serializable
@SerialName("UserProfileArgs")
data class UserProfileArgs(
    val entryFromFooter: Boolean = false
)

/*
 * Holds two strings, interstitial and native, decoded by kotlinx.serialization; both keys
 * required.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

@Serializable
data class AdIDSStart(
    val interstitial: String,
    val native  : String
)

/*
 * Holds on-start ad settings for kotlinx.serialization; property names are used unchanged as JSON
 * keys.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

@Serializable
data class AdMobAdsOnStartConfiguration(
    val enabled: Boolean,
    val native_first: Boolean,
    val ad_unit_id: AdIDSStart
)

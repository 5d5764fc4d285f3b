/*
 * Same shape as the bottom-screen configuration: enabled flag plus ad_unit_id string, both
 * required.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

@Serializable
data class AdMobAdsOnGeneratingConfiguration(
    val enabled: Boolean,
    val ad_unit_id: String
)

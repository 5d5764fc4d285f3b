/*
 * Serializable pair of enabled flag and ad_unit_id; missing keys fail decoding.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

@Serializable
data class AdMobAdsOnBottomScreenConfiguration(
    val enabled: Boolean,
    val ad_unit_id: String
)

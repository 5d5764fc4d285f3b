/*
 * Holds an enabled flag and one ad unit ID string, serialized under these property names.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

@Serializable
data class AdMobUniversalInterstitialAdConfiguration(
    val enabled: Boolean,
    val ad_unit_id: String
)

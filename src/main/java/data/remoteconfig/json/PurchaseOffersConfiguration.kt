/*
 * Purchase-offer settings decoded from JSON by kotlinx.serialization; the snake_case property
 * names are the JSON keys.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@Serializable
data class PurchaseOffersConfiguration(
    val on_start_offer_enabled: Boolean,
    val offer_duration: Int,
    val offer_reset: Int,
    val offers_before_ad: Boolean,
    val offers_ids: List<OffersIds>,
    val one_time_offer: Boolean,
    val billing_on_tap: Boolean,
)

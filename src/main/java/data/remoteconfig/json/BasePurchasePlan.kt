/*
 * Wraps an "offers" JSON array, decoded as a list of Offers.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

@Serializable
data class BasePurchasePlan(
    val offers: List<Offers>
)

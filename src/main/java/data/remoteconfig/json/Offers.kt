/*
 * Holds one decoded offer entry with its flags and product, plan and offer ids, matched to JSON
 * keys by property name.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

@Serializable
data class Offers (
    val identifier: identifierType,
    val default: Boolean,
    val enabled: Boolean,
    val product_id: String,
    val plan_id: String,
    val offer_id: String,
    val labeled: Boolean
)

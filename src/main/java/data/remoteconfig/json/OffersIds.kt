/*
 * A lighter decoded entry carrying only the identifier, plan id and product id.
 */
package data.remoteconfig.json

import kotlinx.serialization.Serializable

@Serializable
data class OffersIds(
    val identifier: identifierType,
    val plan_id: String,
    val product_id: String,
)

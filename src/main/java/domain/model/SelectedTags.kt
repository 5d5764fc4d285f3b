/*
 * Records one chosen tag as a category and value with an order number.
 */
package domain.model

import kotlinx.serialization.Serializable

@Serializable
data class SelectedTags(
    var order: Int = 0,
    var category: String = "",
    var value: String = "",
)

/*
 * Declares a serializable wrapper class whose nested enum lists premium tiers, from none to gold.
 */
package domain

import kotlinx.serialization.Serializable

@Serializable
class RuntimeConstants {
    enum class premiumState {
        NOT_PREMIUM,
        BRONZE,
        SILVER,
        GOLD
    }
}

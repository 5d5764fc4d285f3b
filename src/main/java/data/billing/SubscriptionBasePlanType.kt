/*
 * Lists the subscription base plan periods, each with a fixed numeric index.
 */
package data.billing

import kotlinx.serialization.Serializable

@Serializable
enum class SubscriptionBasePlanType(val index: Int) {
    NONE(0),
    WEEKLY(1),
    MONTHLY(2),
    YEARLY(3)

}

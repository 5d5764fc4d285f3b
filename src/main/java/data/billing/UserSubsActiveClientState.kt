/*
 * Holds whether the user is subscribed, together with an optional email.
 */
package data.billing

data class UserSubsActiveClientState(
    val userSubscribed: Boolean,
    val userEmail: String?
)

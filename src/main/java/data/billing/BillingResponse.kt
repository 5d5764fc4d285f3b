/*
 * Wraps a Play Billing response code and sorts it into categories. Each category property builds a
 * small set of BillingResponseCode constants and tests whether the code is in it.
 */
package data.billing

import com.android.billingclient.api.BillingClient

/**
 * As an inline value class it is represented by the bare Int at runtime. A code outside every set,
 * such as OK, gives false for all three category flags.
 */
@JvmInline
internal value class BillingResponse(val code: Int) {

    /**
     * Billing errors category
     *
     */

    // Recoverable
    val isRecoverableError: Boolean
        get() =
            setOf(
                BillingClient.BillingResponseCode.ERROR,
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
            ).contains(code)

    // Nonrecoverable
    val isNonrecoverableError: Boolean
        get() =
            setOf(
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                BillingClient.BillingResponseCode.DEVELOPER_ERROR
            ).contains(code)

    // Terrible Failure
    val isTerribleFailure: Boolean
        get() =
            setOf(
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                BillingClient.BillingResponseCode.USER_CANCELED,
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED
            ).contains(code)

    /**
     * True only for ITEM_ALREADY_OWNED.
     */
    val canFailGracefully: Boolean
        get() = code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED

    val isOk: Boolean
        get() = code == BillingClient.BillingResponseCode.OK
}

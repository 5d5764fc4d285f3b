/*
 * Keeps each purchase-to-user mapping in a private preferences file, keyed by purchase token,
 * before sending it to Firestore, and removes the entry only when the helper reports success. When
 * the manager is built, it resends every stored entry that decodes, so pending mappings survive a
 * process restart. A failed send is posted again on the main looper after the retry interval and
 * keeps repeating until it succeeds.
 */
package data.billing

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import data.FirebaseFirestoreHelper
import domain.RuntimeConstants
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PurchaseMapperManager(context: Context, val firestoreHelper: FirebaseFirestoreHelper) {

    /**
     * Holds only JSON-encoded PurchaseData strings keyed by purchase token, and
     * loadUnsentPurchases treats any String value here as a pending send.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("UnsentPurchases", Context.MODE_PRIVATE)
    private val retryRunnables: MutableMap<String, Runnable> = mutableMapOf()
    private val retryInterval: Long = 15000 // 15 seconds
    /**
     * Retries run on the main thread with no cap on attempts, because each failure callback
     * schedules another send through this handler.
     */
    private var retryHandler: Handler? = Handler(Looper.getMainLooper())

    init {
        // Runs once per instance, so building a second manager resends the same stored entries
        // again.
        loadUnsentPurchases()
    }

    @Serializable
    data class PurchaseData(
        val purchaseToken: String,
        val purchaseType: RuntimeConstants.premiumState?,
        val rewardValue: Int,
        val userId: String
    )

    private fun saveUnsentPurchase(purchaseData: PurchaseData) {
        /**
         * A second call with the same token overwrites the earlier entry rather than adding one,
         * and apply() writes to disk asynchronously.
         */
        sharedPreferences.edit().putString(purchaseData.purchaseToken, Json.encodeToString(purchaseData)).apply()
    }

    private fun loadUnsentPurchases() {
        val allPurchases = sharedPreferences.all
        for ((_, value) in allPurchases) {
            if (value is String) {
                // Entries that fail to decode are skipped but left in storage, so they are tried
                // again on every load.
                val purchaseData = try {
                    Json.decodeFromString<PurchaseData>(value)
                } catch (e: Exception) {
                    null
                }
                if (purchaseData != null) {
                    sendPurchaseDataToFirestore(purchaseData)
                }
            }
        }
    }

    private fun clearUnsentPurchase(purchaseToken: String) {
        sharedPreferences.edit().remove(purchaseToken).apply()
    }

    fun mapPurchasedItemToUser(
        purchaseToken: String,
        purchaseType: RuntimeConstants.premiumState?,
        rewardValue: Int,
        userId: String
    ) {
        // Cancel any pending retry for this token
        retryRunnables[purchaseToken]?.let { retryHandler?.removeCallbacks(it) }

        // Create purchase data object
        val purchaseData = PurchaseData(purchaseToken, purchaseType, rewardValue, userId)

        // Save to SharedPreferences
        saveUnsentPurchase(purchaseData)

        // Send to Firestore
        sendPurchaseDataToFirestore(purchaseData)
    }

    private fun sendPurchaseDataToFirestore(purchaseData: PurchaseData) {
        // mapPurchasedItemToUser saves before calling this, so the entry stays stored until the
        // success branch clears it.
        firestoreHelper.mapUserIdToPurchaseToken(
            purchaseData.purchaseToken,
            purchaseData.purchaseType,
            purchaseData.rewardValue,
            purchaseData.userId
        ) { success ->
            if (success) {
                clearUnsentPurchase(purchaseData.purchaseToken)
            } else {
                // On failure the same data is sent again after 15000 ms, and the stored entry is
                // kept, so a restart also resends it.
                retryHandler?.postDelayed({
                    sendPurchaseDataToFirestore(purchaseData)
                }, retryInterval)
            }
        }
    }
}

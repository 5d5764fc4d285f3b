/*
 * Keeps a Google Play Billing connection open for the app's lifecycle, reconnecting with a growing
 * delay when it drops, and loads subscription and credit-pack product details into maps that the
 * price getters read. Owned purchases are queried on setup and on each resume, and results of a
 * purchase flow arrive through onPurchasesUpdated. All of them go through processPurchases. It
 * maps fresh purchases to the signed-in user, logs analytics, consumes credit packs and
 * acknowledges other products. The shared fromResume flag tells processPurchases whether a list
 * comes from a refresh or from a purchase flow. onCreate must run before any other call, and
 * setBillingClientLifecycle before launchBillingFlow.
 */
package data.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.currencyconv.currencyconverter.CurrencyConversionHelper
import data.FirebaseAuthHelper
import data.ads.admob.AdsRevenueHelper
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import data.events.UserPropertyType
import domain.utils.CommonUtils
import unnamed.EmailObfuscator
import kotlin.coroutines.resume
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Delay before the first reconnect attempt, and the value the delay is reset to after a successful
 * setup.
 */
private const val RECONNECT_TIMER_START_MILLISECONDS = 1000L
/**
 * Ceiling for the reconnect delay. Starting from 1000 ms, the retries wait 1000, 2000, 4000 and so
 * on up to 512000 ms. The next doubling, 1024000, is clamped here, so the eleventh and later
 * retries wait 900000 ms.
 */
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 900000L

/**
 * One instance serves as lifecycle observer, purchase listener, connection listener and product
 * details listener, so every billing callback lands on the methods below.
 */
class BillingClientLifecycle(
    private val applicationContext: Context,
    private val firebaseAuthHelper: FirebaseAuthHelper,
    private val purchaseMapperManager: PurchaseMapperManager,
    private val currencyConversionHelper: CurrencyConversionHelper,
    private val adsRevenueHelper: AdsRevenueHelper,
    val appEventsHelper: AppEventsHelper,
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener,
    ProductDetailsResponseListener {
    companion object {
        private const val TAG = "BillingLifecycle"

        /**
         * Queried as SUBS products. It is also passed as the sku list when refreshing on resume,
         * which marks those purchases as not coming from a fresh flow.
         */
        internal val LIST_OF_SUBSCRIPTION_PRODUCTS = listOf(
            "aigen_go_premium_v1"
        )

        /**
         * Queried as INAPP products. The same ids are written out again in processPurchases to
         * decide which purchases get consumed, so the two places must stay in sync.
         */
        internal val LIST_OF_CONSUMABLE_PRODUCTS = listOf(
            "credits_pack_0", "credits_pack_1", "credits_pack_2",
            "credits_pack_3", "credits_pack_4", "credits_pack_5"
        )

        /**
         * Number of acknowledge attempts made by acknowledgePurchase.
         */
        private const val MAX_RETRY_ATTEMPT = 3
    }

    /**
     * Set through setBillingClientLifecycle. launchBillingFlow does nothing while it is null.
     */
    private var activityInstance: Activity? = null

    /**
     * Assigned only in onCreate. Any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Last purchase list that processPurchases accepted. One cache is shared by the SUBS query,
     * the INAPP query and purchase updates, so each list is compared against whichever of them ran
     * before.
     */
    private var cachedPurchasesList: List<Purchase>? = null
    /**
     * Set to true by refreshPurchasesFromResume and to false by launchBillingFlow. Query callbacks
     * and onPurchasesUpdated read it to tell refreshes from purchase flows.
     */
    private var fromResume: Boolean = false

    /**
     * Holds a subscribed flag and the email recovered from the purchase's account id. It starts as
     * not subscribed, and the shown code only ever sets it to subscribed.
     */
    private val _userSubsActiveClientState =
        MutableStateFlow(UserSubsActiveClientState(false, null))
    val userSubsActiveClientState = _userSubsActiveClientState.asStateFlow()

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others launched here.
     */
    private val externalScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Raw result of the latest SUBS purchase query, published before processing.
     */
    private val _subscriptionPurchases = MutableStateFlow<List<Purchase>>(emptyList())
    val subscriptionPurchases: StateFlow<List<Purchase>> = _subscriptionPurchases.asStateFlow()
    private val _oneTimeProductPurchases = MutableStateFlow<List<Purchase>>(emptyList())
    val oneTimeProductPurchases: StateFlow<List<Purchase>> = _oneTimeProductPurchases.asStateFlow()

    /**
     * Has no replay, so a message emitted while nothing collects is lost.
     */
    private val _errorFlow = MutableSharedFlow<String>()
    val errorFlow: SharedFlow<String> = _errorFlow.asSharedFlow()

    /**
     * Keyed by product id and filled by postProductDetails. The getters return an empty string
     * until a key is present.
     */
    var oneTimeProductDetailMap: HashMap<String, ProductDetails> = hashMapOf()
    /**
     * Keyed by base plan id rather than product id.
     */
    var subscriptionPlanDetailMap: HashMap<String, SubscriptionOfferDetails> = hashMapOf()
    var subscriptionProductDetailMap: HashMap<String, ProductDetails> = hashMapOf()

    /**
     * Becomes true when launchBillingFlow returns OK and false after onPurchasesUpdated. While it
     * is true, onResume skips its refresh so the refresh does not compete with the purchase
     * result.
     */
    private val billingFlowInProcess = MutableStateFlow(false)

    /**
     * Current backoff delay, doubled after each scheduled retry.
     */
    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
    /**
     * Reconnect attempts are posted to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The builder registers this object for purchase updates. The connection result comes back in
     * onBillingSetupFinished.
     */
    override fun onCreate(owner: LifecycleOwner) {
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    /**
     * Purchases are refreshed on every resume, except while a purchase flow is open.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (!billingFlowInProcess.value) {
            externalScope.launch {
                refreshPurchasesFromResume()
            }
        }
    }

    /**
     * The flag is set before both queries, so both of their callbacks see it as true unless
     * launchBillingFlow clears it first.
     */
    private fun refreshPurchasesFromResume() {
        fromResume = true
        querySubscriptionPurchases()
        queryOneTimeProductPurchases()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * A successful setup resets the backoff and then requests both product detail sets and the
     * owned purchases. Any other code schedules a retry.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
                querySubscriptionProductDetails()
                queryOneTimeProductDetails()
                refreshPurchasesFromResume()
            }

            else -> retryBillingServiceConnectionWithExponentialBackoff()
        }
    }

    override fun onBillingServiceDisconnected() {
        retryBillingServiceConnectionWithExponentialBackoff()
    }

    /**
     * The retry uses the current delay, and only then is the delay doubled for the next one. For
     * example, a first failure waits 1000 ms and leaves 2000 ms for the next failure.
     */
    private fun retryBillingServiceConnectionWithExponentialBackoff() {
        handler.postDelayed({
            billingClient.startConnection(this)
        }, reconnectMilliseconds)

        // Doubles the delay each time, capped at 15 minutes
        val exponentialBackoffTime = reconnectMilliseconds * 2
        reconnectMilliseconds = min(exponentialBackoffTime, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
    }

    /**
     * Builds one SUBS entry per id. The response comes back in onProductDetailsResponse.
     */
    private fun querySubscriptionProductDetails() {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                LIST_OF_SUBSCRIPTION_PRODUCTS.map { sku ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                }
            )
        billingClient.queryProductDetailsAsync(params.build(), this)
    }

    /**
     * Same as the subscription query but with INAPP entries, answered through the same callback.
     */
    private fun queryOneTimeProductDetails() {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(LIST_OF_CONSUMABLE_PRODUCTS.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP).build()
            })
        billingClient.queryProductDetailsAsync(params.build(), this)
    }

    /**
     * Both detail queries share this callback. Only an OK response updates the maps; every other
     * code leaves them as they were.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        val response = BillingResponse(billingResult.responseCode)
        when {
            response.isOk -> processProductDetails(productDetailsList)
            response.isTerribleFailure -> {
            }

            else -> {
            }
        }
    }

    /**
     * Empty and non-empty lists are both forwarded. An empty list adds nothing to the maps.
     */
    private fun processProductDetails(productDetailsList: List<ProductDetails>) {
        val expectedProductDetailsSize = LIST_OF_SUBSCRIPTION_PRODUCTS.size
        when {
            productDetailsList.isEmpty() -> {
                postProductDetails(emptyList())
            }

            else -> {
                postProductDetails(productDetailsList)
            }
        }
    }

    /**
     * Routes each entry by product type. For subscriptions, every offer is stored under its base
     * plan id, so a later offer with the same base plan replaces an earlier one. Other product
     * types are ignored.
     */
    private fun postProductDetails(productDetailsList: List<ProductDetails>) {
        for (productDetails in productDetailsList) {
            when (productDetails.productType) {
                BillingClient.ProductType.SUBS -> {
                    for (planDetail in productDetails.subscriptionOfferDetails!!) {
                        subscriptionPlanDetailMap[planDetail.basePlanId] = planDetail
                    }
                    subscriptionProductDetailMap[productDetails.productId] = productDetails
                }

                BillingClient.ProductType.INAPP -> oneTimeProductDetailMap[productDetails.productId] =
                    productDetails
            }
        }
    }

    /**
     * If the client is not ready, this starts a connection and still issues the query right away.
     * The result is published and then processed, with the subscription ids attached when the call
     * came from a refresh.
     */
    private fun querySubscriptionPurchases() {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }

        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
        billingClient.queryPurchasesAsync(params.build()) { _, purchaseList ->
            _subscriptionPurchases.value = purchaseList
            if (fromResume) {
                processPurchases(
                    purchaseList, LIST_OF_SUBSCRIPTION_PRODUCTS
                )
            } else {
                processPurchases(purchaseList, null)
            }
        }
    }

    /**
     * Mirrors querySubscriptionPurchases for INAPP purchases, attaching the consumable ids on
     * refresh.
     */
    private fun queryOneTimeProductPurchases() {
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }

        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
        billingClient.queryPurchasesAsync(params.build()) { _, purchasesList ->
            _oneTimeProductPurchases.value = purchasesList
            if (fromResume) {
                processPurchases(purchasesList, LIST_OF_CONSUMABLE_PRODUCTS)
            } else {
                processPurchases(purchasesList, null)
            }
        }
    }

    /**
     * Receives the outcome of a purchase flow. OK purchases are processed as fresh.
     * ITEM_ALREADY_OWNED reports an error only outside a refresh. USER_CANCELED is silent, and any
     * other code emits the library's debug message.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                processPurchases(purchases, null)
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                if (!fromResume) {
                    externalScope.launch {
                        // The account-mismatch message is chosen only when a subscription is
                        // known, its recovered email is non-null, and it differs from the
                        // signed-in email. Every other case gets the generic message.
                        if (_userSubsActiveClientState.value.userSubscribed &&
                            _userSubsActiveClientState.value.userEmail != null &&
                            _userSubsActiveClientState.value.userEmail != firebaseAuthHelper.userEmail.value
                        ) {
                            _errorFlow.emit(
                                "You already have an active subscription with another account ${_userSubsActiveClientState.value.userEmail}. " +
                                        "Please log in with that account to continue your subscription."
                            )
                        } else {
                            _errorFlow.emit("There is problem with your app account, please contact support using developer contact on GooglePlay console")
                        }
                    }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
            }

            else -> {
                externalScope.launch { _errorFlow.emit(billingResult.debugMessage) }
            }
        }
        // Runs for every response code, so the flow is marked finished even after errors or a
        // cancel.
        externalScope.launch { billingFlowInProcess.emit(false) }
    }

    /**
     * A null list is ignored, and a list equal to the cached one is skipped. A null skusToUpdate
     * marks a fresh purchase, which is mapped to the user and logged to analytics. Only PURCHASED
     * purchases whose signature check passes are acted on per product, so pending ones are left
     * untouched.
     */
    private fun processPurchases(purchasesList: List<Purchase>?, skusToUpdate: List<String>?) {
        purchasesList?.let { list ->
            if (isUnchangedPurchaseList(list)) {
                return
            }

            // The work runs in externalScope, so this method returns before the purchases are
            // handled.
            externalScope.launch {
                list.forEach { p ->
                    // A null sku list means the purchase comes from a fresh billing flow
                    if (skusToUpdate == null &&
                        p.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        isSignatureValid(p)
                    ) {
                        // Mapping happens only when a saved UID exists. It uses the CommonUtils
                        // values as they stand when this coroutine runs.
                        firebaseAuthHelper.savedUID?.let { uid ->
                            purchaseMapperManager.mapPurchasedItemToUser(
                                purchaseToken = p.purchaseToken,
                                purchaseType = CommonUtils.lastInvokedPremiumState,
                                rewardValue = CommonUtils.lastInvokedRewardValueForBilling,
                                userId = uid
                            )
                        }
                    }

                    for (s in p.products) {
                        when (p.purchaseState) {
                            Purchase.PurchaseState.PURCHASED -> if (isSignatureValid(p)) {
                                if (skusToUpdate == null) {
                                    // One-time details are looked up by product id. Subscription
                                    // details are looked up by BillingHelper.clickedPlanId,
                                    // whatever the purchased product was.
                                    val oneTimeProductDetail = oneTimeProductDetailMap[s]
                                    val subscriptionDetail =
                                        subscriptionPlanDetailMap[BillingHelper.clickedPlanId]

                                    appEventsHelper.setFirebaseUserProperty(
                                        UserPropertyType.Engage_buyer,
                                        1.0F
                                    )

                                    // A purchase counts as a credit pack only if its details were
                                    // loaded and its id is in the consumable list. Otherwise the
                                    // subscription branch is tried.
                                    if (oneTimeProductDetail != null && LIST_OF_CONSUMABLE_PRODUCTS.contains(
                                            s
                                        )
                                    ) {
                                        appEventsHelper.logEvent(
                                            listOf(
                                                AnalyticsType.Firebase,
                                                AnalyticsType.AppsFlyer
                                            ),
                                            false,
                                            "credit_earned",
                                            ParameterObject(
                                                "credits",
                                                CommonUtils.lastInvokedRewardValueForBilling
                                            ),
                                            ParameterObject("source", "iap")
                                        )

                                        // The converted amount is still in micros, so it is
                                        // divided by 1,000,000. For example, 4,990,000 micros is
                                        // logged as 4.99 when the conversion leaves the amount
                                        // unchanged.
                                        appEventsHelper.logEvent(
                                            listOf(AnalyticsType.Firebase),
                                            false,
                                            "iap_purchase",
                                            ParameterObject("product_id", s),
                                            ParameterObject("product_plan", ""),
                                            ParameterObject(
                                                "value",
                                                convertRevenueToUSD(
                                                    oneTimeProductDetail.oneTimePurchaseOfferDetails!!.priceCurrencyCode,
                                                    oneTimeProductDetail.oneTimePurchaseOfferDetails!!.priceAmountMicros.toDouble()
                                                ) / 1000000
                                            )
                                        )

                                        // The user total receives the converted amount without the
                                        // division by 1,000,000 used for the event value.
                                        adsRevenueHelper.setTotalRevenueForUser(
                                            convertRevenueToUSD(
                                                oneTimeProductDetail.oneTimePurchaseOfferDetails!!.priceCurrencyCode,
                                                oneTimeProductDetail.oneTimePurchaseOfferDetails!!.priceAmountMicros.toDouble()
                                            )
                                        )

                                    } else if (subscriptionDetail != null && LIST_OF_SUBSCRIPTION_PRODUCTS.contains(
                                            s
                                        )
                                    ) {
                                        appEventsHelper.logEvent(
                                            listOf(
                                                AnalyticsType.Firebase,
                                                AnalyticsType.AppsFlyer
                                            ),
                                            false,
                                            "credit_earned",
                                            ParameterObject(
                                                "credits",
                                                CommonUtils.lastInvokedRewardValueForBilling
                                            ),
                                            ParameterObject("source", "subscription")
                                        )

                                        // The subscription price comes from the first pricing
                                        // phase of the clicked plan's offer.
                                        appEventsHelper.logEvent(
                                            listOf(AnalyticsType.Firebase),
                                            false,
                                            "iap_purchase",
                                            ParameterObject("product_id", s),
                                            ParameterObject(
                                                "product_plan",
                                                BillingHelper.clickedPlanId
                                            ),
                                            ParameterObject(
                                                "value",
                                                convertRevenueToUSD(
                                                    subscriptionDetail.pricingPhases.pricingPhaseList[0].priceCurrencyCode,
                                                    subscriptionDetail.pricingPhases.pricingPhaseList[0].priceAmountMicros.toDouble()
                                                ) / 1000000
                                            )
                                        )

                                        adsRevenueHelper.setTotalRevenueForUser(
                                            convertRevenueToUSD(
                                                subscriptionDetail.pricingPhases.pricingPhaseList[0].priceCurrencyCode,
                                                subscriptionDetail.pricingPhases.pricingPhaseList[0].priceAmountMicros.toDouble()
                                            )
                                        )
                                    }
                                }

                                // Credit packs are consumed so they can be bought again. Every
                                // other product id is handled as a subscription.
                                when (s) {
                                    "credits_pack_0", "credits_pack_1", "credits_pack_2",
                                    "credits_pack_3", "credits_pack_4", "credits_pack_5" -> {
                                        consumePurchase(p)
                                    }

                                    else -> {
                                        if (p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                            val previousPurchaseEmail =
                                                p.accountIdentifiers?.obfuscatedAccountId?.let {
                                                    EmailObfuscator.deobfuscateEmail(
                                                        it
                                                    )
                                                }
                                            _userSubsActiveClientState.value =
                                                UserSubsActiveClientState(
                                                    true,
                                                    userEmail = previousPurchaseEmail
                                                )
                                        }

                                        // Acknowledgement runs in its own coroutine, because Play
                                        // refunds purchases that stay unacknowledged for three
                                        // days.
                                        if (!p.isAcknowledged) {
                                            externalScope.launch {
                                                acknowledgePurchase(purchaseToken = p.purchaseToken)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            logAcknowledgementStatus(list)
        }
    }

    /**
     * Passes the purchase's raw JSON and its signature to Security.verifyPurchase.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        return Security.verifyPurchase(purchase.originalJson, purchase.signature)
    }

    /**
     * Uses the billing ktx suspend extension and moves the call onto the IO dispatcher.
     */
    private suspend fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        val consumeResult = withContext(Dispatchers.IO) {
            billingClient.consumePurchase(consumeParams)
        }
    }

    /**
     * If the lists are equal, this returns true and the cache is unchanged. If they differ, the
     * new list is cached and it returns false. With the cache still null, any non-null list counts
     * as changed.
     */
    private fun isUnchangedPurchaseList(purchasesList: List<Purchase>?): Boolean {
        val result = purchasesList == cachedPurchasesList
        if (!result) {
            cachedPurchasesList = purchasesList
        }
        return result
    }

    /**
     * Counts the acknowledged and unacknowledged purchases in the list.
     */
    private fun logAcknowledgementStatus(purchasesList: List<Purchase>) {
        var ack = 0
        var nonAck = 0

        purchasesList.forEach { p ->
            if (p.isAcknowledged) ack++ else nonAck++
        }
    }

    /**
     * Clears fromResume, so later query callbacks also treat purchases as fresh. The flow is
     * launched on the main thread, and only an OK launch result marks the flow as in process.
     */
    fun launchBillingFlow(params: BillingFlowParams) {
        val setup = billingClient.isReady

        fromResume = false

        if (activityInstance == null) {
            return
        }

        externalScope.launch(Dispatchers.Main) {
            billingClient.launchBillingFlow(
                activityInstance!!,
                params
            ).responseCode.takeIf { it == BillingClient.BillingResponseCode.OK }?.let {
                billingFlowInProcess.emit(true)
            }
        }
    }

    /**
     * Tries up to MAX_RETRY_ATTEMPT times and returns true on every path. A recoverable error
     * waits 2^attempt × 500 ms, which is 1000, 2000 and then 4000 ms. After the third wait the
     * loop ends. A code that matches no branch retries at once.
     */
    suspend fun acknowledgePurchase(purchaseToken: String): Boolean {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        for (attempt in 1..MAX_RETRY_ATTEMPT) {
            // Turns the callback-based acknowledge call into a suspension that resumes with the
            // library's result.
            val result = suspendCancellableCoroutine<BillingResult> { continuation ->
                billingClient.acknowledgePurchase(params) { billingResult ->
                    continuation.resume(billingResult)
                }
            }

            val response = BillingResponse(result.responseCode)

            when {
                response.isOk -> {
                    return true
                }

                response.canFailGracefully -> {
                    return true
                }

                response.isRecoverableError -> {
                    val delayTime = (2.0.pow(attempt.toDouble()) * 500).toLong()
                    delay(delayTime)
                }

                response.isNonrecoverableError || response.isTerribleFailure -> {
                    return true
                }
            }
        }

        return true
    }

    /**
     * Returns the formatted price of the plan's first pricing phase, or an empty string when the
     * plan is not loaded or any lookup fails.
     */
    fun getPriceForSpecificBasePlanId(planID: String): String {
        return try {
            subscriptionPlanDetailMap[planID]!!.pricingPhases.pricingPhaseList[0].formattedPrice
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Maps each enum value to its credit pack id. Missing details, a missing price or any other
     * enum value yield an empty string.
     */
    fun getPriceForOneTimeProduct(oneTimeProductType: OneTimeProductType): String {
        return try {
            when (oneTimeProductType) {
                OneTimeProductType.CREDITS_0 -> {
                    oneTimeProductDetailMap["credits_pack_0"]!!.oneTimePurchaseOfferDetails!!.formattedPrice!!
                }

                OneTimeProductType.CREDITS_1 -> {
                    oneTimeProductDetailMap["credits_pack_1"]!!.oneTimePurchaseOfferDetails!!.formattedPrice!!
                }

                OneTimeProductType.CREDITS_2 -> {
                    oneTimeProductDetailMap["credits_pack_2"]!!.oneTimePurchaseOfferDetails!!.formattedPrice!!
                }

                OneTimeProductType.CREDITS_3 -> {
                    oneTimeProductDetailMap["credits_pack_3"]!!.oneTimePurchaseOfferDetails!!.formattedPrice!!
                }

                OneTimeProductType.CREDITS_4 -> {
                    oneTimeProductDetailMap["credits_pack_4"]!!.oneTimePurchaseOfferDetails!!.formattedPrice!!
                }

                OneTimeProductType.CREDITS_5 -> {
                    oneTimeProductDetailMap["credits_pack_5"]!!.oneTimePurchaseOfferDetails!!.formattedPrice!!
                }

                else -> {
                    ""
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Delegates to the conversion helper, and the callers pass prices still in micros.
     */
    private fun convertRevenueToUSD(currency:String,revenue: Double):Double =
        currencyConversionHelper.GetRevenueInUSD(currency,revenue)

    /**
     * Must be called before launchBillingFlow, which needs this activity to show the purchase
     * screen.
     */
    fun setBillingClientLifecycle(activity: Activity) {
        this.activityInstance = activity
    }
}

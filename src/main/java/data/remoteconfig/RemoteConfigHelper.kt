/*
 * Loads Firebase Remote Config and turns its values into typed app settings: flags for onboarding
 * and consent, and ad and purchase configurations decoded from JSON. A fetch runs as a chain of
 * async steps: apply the fetch settings, register in-code defaults from RCParameters, then fetch
 * and activate. Two StateFlows report progress. fetchFinished turns true when the fetch completes,
 * and InitialRemoteSequenceFinished turns true either then or after a 5-second timer, whichever
 * comes first. Most getters cache their first result in a nullable field until initRemoteConfig
 * clears the caches. Any value that fails to decode falls back to the default JSON in
 * RCParameters.
 */
package data.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import data.ActivityContextHelper
import data.remoteconfig.json.AdMobAdsOnBottomScreenConfiguration
import data.remoteconfig.json.AdMobAdsOnGeneratingConfiguration
import data.remoteconfig.json.AdMobAdsOnStartConfiguration
import data.remoteconfig.json.AdMobUniversalInterstitialAdConfiguration
import data.remoteconfig.json.BasePurchasePlan
import data.remoteconfig.json.Offers
import data.remoteconfig.json.PurchaseOffersConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Holds Remote Config state for the app. ActivityContextHelper supplies the activity that the
 * fetch listeners are bound to, and RCParameters supplies each parameter's key and its default
 * value.
 */
class RemoteConfigHelper(
    val activityContextHelper: ActivityContextHelper,
    private val rcParameters: RCParameters,
) {

    /**
     * Assigned in makeNewFetch. startFRCFetchTask reads it, so it must only run after makeNewFetch
     * has set it.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig

    // Cached values, cleared on every new remote config initialization
    private var fetchedOnBoardingActive: Boolean? = null
    private var fetchedAdsOnStartConfiguration: AdMobAdsOnStartConfiguration? = null
    private var fetchedAdsOnScreenBottomConfiguration: AdMobAdsOnBottomScreenConfiguration? = null
    private var fetchedAdsOnScreenChangeConfiguration: AdMobUniversalInterstitialAdConfiguration? = null
    private var fetchedAdsOnGeneratingConfiguration: AdMobAdsOnGeneratingConfiguration? = null
    private var fetchedManageConsent: Boolean? = null
    private var fetchedPurchasePlan: ArrayList<Offers>? = null

    private var fetchedPurchaseOfferConfiguration: PurchaseOffersConfiguration? = null

    /**
     * Becomes true only in the fetchAndActivate completion listener, never from the timer. It
     * stays false if the fetch has not completed, even after the 5-second wait has run out.
     */
    private val _fetchFinished = MutableStateFlow(false)
    val fetchFinished: StateFlow<Boolean> = _fetchFinished.asStateFlow()

    /**
     * Becomes true on whichever comes first: fetch completion or the end of the wait timer. The
     * guard checks in both places keep it from being set a second time.
     */
    private val _InitialRemoteSequenceFinished = MutableStateFlow(false)
    val InitialRemoteSequenceFinished: StateFlow<Boolean> =
        _InitialRemoteSequenceFinished.asStateFlow()
    /**
     * Wait in milliseconds before InitialRemoteSequenceFinished is forced to true.
     */
    val totalWaitingTimeForProgress: Long = 5000
    var maxTimeJob: Job? = null
    private val job = SupervisorJob()
    /**
     * The scope runs on the Main dispatcher, so the timer's state write happens on the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private fun isInitialRemoteSequenceFinished(): Boolean {
        return _InitialRemoteSequenceFinished.value
    }

    /**
     * Does nothing when no timer is pending. Otherwise it cancels the timer and also cancels the
     * scope's parent SupervisorJob, which cancels every coroutine in scope.
     */
    private fun stopMaxWaitTimeTask() {
        maxTimeJob?.let {
            it.cancel()
            maxTimeJob = null
            job.cancel()
        }
    }

    /**
     * Cancels any previous timer before starting a new one, so only one timer can be pending at a
     * time.
     */
    private fun startMaxWaitTimeTask() {
        stopMaxWaitTimeTask()
        maxTimeJob = scope.launch {
            delay(totalWaitingTimeForProgress)
            if (!isInitialRemoteSequenceFinished())
                _InitialRemoteSequenceFinished.value = true
        }
    }

    /**
     * Clears every cached getter value, then fetches. After this, the getters read the newly
     * activated values rather than results cached from an earlier fetch.
     */
    fun initRemoteConfig() {
        resetAllFetchedValuesForRemote()
        makeNewFetch()
    }

    /**
     * Calling this directly does not clear the getter caches. Getters that already cached a value
     * keep returning it after a new fetch. A zero fetch interval makes Firebase fetch from the
     * server instead of reusing values it fetched less than 3600 seconds (one hour) ago.
     */
    fun makeNewFetch(forcedFetchWithZeroCache: Boolean = false) {
        remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds =
                if (forcedFetchWithZeroCache) 0L else 3600L
        }
        // Each step runs inside the previous step's completion listener, so the defaults and the
        // fetch use the new fetch interval. The listener runs on success or on failure alike.
        remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener {

            val remoteConfigDefaultValues = HashMap<String, Any?>()
            // Boolean defaults pass through Kotlin's toBoolean, which matches "true" ignoring
            // case. For example, a default of "TRUE" becomes true, while "yes" or "1" becomes
            // false. The JSON-valued parameters are registered as plain strings.
            remoteConfigDefaultValues[rcParameters.on_boarding_active_RParametar.parameterKey] =
                rcParameters.on_boarding_active_RParametar.defaultValue.toString().toBoolean()

            remoteConfigDefaultValues[rcParameters.ads_onStartRParametar.parameterKey] =
                rcParameters.ads_onStartRParametar.defaultValue.toString()

            remoteConfigDefaultValues[rcParameters.ads_onScreenBottom_RParametar.parameterKey] =
                rcParameters.ads_onScreenBottom_RParametar.defaultValue.toString()

            remoteConfigDefaultValues[rcParameters.ads_on_generating_RParametar.parameterKey] =
                rcParameters.ads_on_generating_RParametar.defaultValue.toString()

            remoteConfigDefaultValues[rcParameters.ads_onScreenChange_RParametar.parameterKey] =
                rcParameters.ads_onScreenChange_RParametar.defaultValue.toString()

            remoteConfigDefaultValues[rcParameters.purchase_plansRParametar.parameterKey] =
                rcParameters.purchase_plansRParametar.defaultValue.toString()

            remoteConfigDefaultValues[rcParameters.purchase_offersRParametar.parameterKey] =
                rcParameters.purchase_offersRParametar.defaultValue.toString()

            remoteConfigDefaultValues[rcParameters.general_revoke_consent_RParametar.parameterKey] =
                rcParameters.general_revoke_consent_RParametar.defaultValue.toString().toBoolean()

            // The fetch starts only after the defaults are in place. Until then, or if the fetch
            // fails, getters read these defaults.
            remoteConfig.setDefaultsAsync(remoteConfigDefaultValues).addOnCompleteListener {
                startFRCFetchTask()
            }
        }
    }

    private fun startFRCFetchTask() {
        // The timer releases waiting UI even if the listeners below are removed before the fetch
        // ends.
        startMaxWaitTimeTask()
        // The completion listener runs whether the fetch succeeds or fails, so both flows become
        // true either way. Binding the listeners to the current activity ties their lifetime to
        // that activity.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(activityContextHelper.currentAppActivity) {
                _fetchFinished.value = true
                // Cancels the pending timer, because this listener now sets the sequence flag
                // itself.
                stopMaxWaitTimeTask()
                if (!isInitialRemoteSequenceFinished())
                    _InitialRemoteSequenceFinished.value = true
            }.addOnFailureListener(activityContextHelper.currentAppActivity) {
            }
    }

    /**
     * Reads the default instance on first call and caches the result until
     * resetAllFetchedValuesForRemote clears it.
     */
    fun isOnBoardingActive(): Boolean {

        return fetchedOnBoardingActive ?: run {
            val r = FirebaseRemoteConfig.getInstance().getBoolean(rcParameters.on_boarding_active_RParametar.parameterKey)
            fetchedOnBoardingActive = r
            r
        }
    }

    /**
     * Unlike the other configuration getters, this one never reads its cached field. It decodes
     * the current value on every access and only writes the result to the field.
     */
    val adsOnStartConfiguration: AdMobAdsOnStartConfiguration get() {
        val s = FirebaseRemoteConfig.getInstance().getString(rcParameters.ads_onStartRParametar.parameterKey)
        var config: AdMobAdsOnStartConfiguration? = null
        try {
            config = Json.decodeFromString<AdMobAdsOnStartConfiguration>(s)
        } catch (e: Exception) {
            // Falls back to the default value below
        }
        // If the default JSON also fails to decode, that exception is not caught and reaches the
        // caller.
        if (config == null)
            config = Json.decodeFromString<AdMobAdsOnStartConfiguration>(rcParameters.ads_onStartRParametar.defaultValue.toString())
        fetchedAdsOnStartConfiguration = config
        return config
    }

    /**
     * Cached after the first call, with the same fallback as above: a remote value that fails to
     * decode is replaced by the default JSON.
     */
    val adsOnBottomScreenConfiguration: AdMobAdsOnBottomScreenConfiguration get() {
        return fetchedAdsOnScreenBottomConfiguration ?: run {
            val s = FirebaseRemoteConfig.getInstance().getString(rcParameters.ads_onScreenBottom_RParametar.parameterKey)
            var config: AdMobAdsOnBottomScreenConfiguration? = null
            try {
                config = Json.decodeFromString<AdMobAdsOnBottomScreenConfiguration>(s)
            } catch (e: Exception) {
                // Falls back to the default value below
            }
            if (config == null)
                config = Json.decodeFromString<AdMobAdsOnBottomScreenConfiguration>(rcParameters.ads_onScreenBottom_RParametar.defaultValue.toString())
            fetchedAdsOnScreenBottomConfiguration = config
            config
        }
    }

    /**
     * Same pattern: cached after the first call, and a bad remote value falls back to the default
     * JSON.
     */
    fun getAdsOnScreenChangeConfiguration(): AdMobUniversalInterstitialAdConfiguration {
        return fetchedAdsOnScreenChangeConfiguration ?: run {
            val s = FirebaseRemoteConfig.getInstance().getString(rcParameters.ads_onScreenChange_RParametar.parameterKey)
            var config: AdMobUniversalInterstitialAdConfiguration? = null
            try {
                config = Json.decodeFromString<AdMobUniversalInterstitialAdConfiguration>(s)
            } catch (e: Exception) {
                // Falls back to the default value below
            }
            if (config == null)
                config = Json.decodeFromString<AdMobUniversalInterstitialAdConfiguration>(rcParameters.ads_onScreenChange_RParametar.defaultValue.toString())
            fetchedAdsOnScreenChangeConfiguration = config
            config
        }
    }

    /**
     * Same pattern: cached after the first call, and a bad remote value falls back to the default
     * JSON.
     */
    fun getAdsOnGeneratingConfiguration(): AdMobAdsOnGeneratingConfiguration {
        return fetchedAdsOnGeneratingConfiguration ?: run {
            val s = FirebaseRemoteConfig.getInstance().getString(rcParameters.ads_on_generating_RParametar.parameterKey)
            var config: AdMobAdsOnGeneratingConfiguration? = null
            try {
                config = Json.decodeFromString<AdMobAdsOnGeneratingConfiguration>(s)
            } catch (e: Exception) {
                // Falls back to the default value below
            }
            if (config == null)
                config = Json.decodeFromString<AdMobAdsOnGeneratingConfiguration>(rcParameters.ads_on_generating_RParametar.defaultValue.toString())
            fetchedAdsOnGeneratingConfiguration = config
            config
        }
    }

    /**
     * Cached like isOnBoardingActive. It reads the parameter whose default is registered with
     * toBoolean in makeNewFetch.
     */
    fun isRevokeGdprSettingsBtnRequired(): Boolean {
        return fetchedManageConsent ?: run {
            val r = FirebaseRemoteConfig.getInstance().getBoolean(rcParameters.general_revoke_consent_RParametar.parameterKey)
            fetchedManageConsent = r
            r
        }
    }

    /**
     * The remote plan is accepted only as a whole. For example, with remote offers [A, B] where B
     * has a null product_id, A is added, then B throws, the list is cleared, and the default plan
     * is used instead. An empty offers list is valid and is cached as an empty list.
     */
    fun getPurchasePlan(): ArrayList<Offers> {
        return fetchedPurchasePlan ?: run {
            val purchasePlansJsonString = FirebaseRemoteConfig.getInstance().getString(rcParameters.purchase_plansRParametar.parameterKey)
            val purchasePlans = arrayListOf<Offers>()
            var purchasePlanCfg: BasePurchasePlan? = null
            try {
                purchasePlanCfg = Json.decodeFromString<BasePurchasePlan>(purchasePlansJsonString)
                purchasePlanCfg.offers.forEach {
                    if (it.product_id == null)
                        throw Exception("Product ids must not be null")
                    purchasePlans.add(it)
                }
            } catch (e: Exception) {
                // Invalid remote plan: drop it and use the default value below
                purchasePlanCfg = null
                purchasePlans.clear()
            }
            if (purchasePlanCfg == null) {
                // The default plan gets the same product_id check, but here the exception is not
                // caught and reaches the caller.
                purchasePlanCfg = Json.decodeFromString<BasePurchasePlan>(rcParameters.purchase_plansRParametar.defaultValue.toString())
                purchasePlanCfg.offers.forEach {
                    if (it.product_id == null)
                        throw Exception("Product ids must not be null")
                    purchasePlans.add(it)
                }
            }
            fetchedPurchasePlan = purchasePlans
            purchasePlans
        }
    }

    /**
     * Decodes on every call and never reads the cached field back. A remote value that fails to
     * decode falls back to the default JSON.
     */
    fun getPurchaseOfferConfiguration(): PurchaseOffersConfiguration {
        val jsonStringCfg = FirebaseRemoteConfig.getInstance().getString(rcParameters.purchase_offersRParametar.parameterKey)
        var offerCfg: PurchaseOffersConfiguration? = null
        try {
            offerCfg = Json.decodeFromString<PurchaseOffersConfiguration>(jsonStringCfg)
        } catch (e: Exception) {
            // Falls back to the default value below
        }
        if (offerCfg == null)
            offerCfg = Json.decodeFromString<PurchaseOffersConfiguration>(rcParameters.purchase_offersRParametar.defaultValue.toString())
        fetchedPurchaseOfferConfiguration = offerCfg
        return offerCfg
    }

    /**
     * Nulls every cache field, so each getter decodes again on its next call.
     */
    private fun resetAllFetchedValuesForRemote() {
        fetchedOnBoardingActive = null
        fetchedAdsOnStartConfiguration  = null
        fetchedAdsOnGeneratingConfiguration = null
        fetchedAdsOnScreenBottomConfiguration = null
        fetchedAdsOnScreenChangeConfiguration = null
        fetchedManageConsent = null
        fetchedPurchasePlan = null

        fetchedPurchaseOfferConfiguration = null
    }

}

/*
 * Sends analytics events and user properties to Firebase and AppsFlyer, and keeps one-time flags
 * and running property totals in a private preferences file. initializeAdditionalAnalytics starts
 * AppsFlyer once with conversionListener. When AppsFlyer delivers conversion data, the listener
 * pulls out the campaign fields and hands them to logDataForUserAcquisition, which reports them to
 * Firebase only on the first delivery ever. logEvent and logFtuEvent send one event to each
 * backend in the given list, and can skip events already marked as logged. Ad revenue goes to
 * AppsFlyer directly through logAdRevForAppsFlyer.
 */
package data.events

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import com.google.firebase.analytics.FirebaseAnalytics

import data.ActivityContextHelper

import java.util.HashMap

class AppEventsHelper(
    val context: Context,
    val activityContextHelper: ActivityContextHelper
) {
    /**
     * Holds three kinds of keys: one-time flags named value plus "logged_prefs_key", the
     * acquisition flag, and float totals keyed by UserPropertyType entry name.
     */
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
    /**
     * Held in memory only, so it guards a single helper instance; a new instance initializes
     * AppsFlyer again.
     */
    private var additionalAnalyticsInitialized = false

    /**
     * Set by logDataForUserAcquisition after the af_conversation event, so later conversion
     * callbacks send nothing to Firebase.
     */
    val aquisitionEventPrefsKey = "aquisitionEventPrefsKey"
    /**
     * Null until the first successful conversion callback; each later callback replaces it with
     * the whole map.
     */
    var conversionData: Map<String, Any>? = null

    /**
     * Only the first call on this instance starts AppsFlyer; later calls do nothing but set the
     * flag again.
     */
    fun initializeAdditionalAnalytics(){
        if (!additionalAnalyticsInitialized){
            initAppsFlyer()
        }
        additionalAnalyticsInitialized = true
    }

    /**
     * Reads advertId at this moment, so an id assigned after initialization is not passed to
     * setCustomerUserId here.
     */
    private fun initAppsFlyer(){
        val appsflyer = AppsFlyerLib.getInstance()
        val aquisitionEventRegistered = sharedPreferences.getBoolean(aquisitionEventPrefsKey, false)
        appsflyer.init("YOUR_APPSFLYER_DEV_KEY", conversionListener, context)
        appsflyer.enableTCFDataCollection(true)
        AdvertisingProperties.advertId?.let { appsflyer.setCustomerUserId(it) }

        // Starts AppsFlyer with the activity that ActivityContextHelper reports as current, after
        // init has registered the listener.
        AppsFlyerLib.getInstance().start(activityContextHelper.getCurrentAppActivity())

        // Observes Google Play purchases, logging both subscriptions and in-app purchases
        // automatically.
        PurchaseClient.Builder(context, Store.GOOGLE).logSubscriptions(true).autoLogInApps(true).build().startObservingTransactions()
    }

    /**
     * Only conversion success does any work; the other three callbacks ignore what they receive.
     */
    var conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionDataMap: Map<String, Any>) {

            // A missing af_status makes the !! throw, so nothing is logged and conversionData is
            // not updated.
            val isFirstLaunch = conversionDataMap["af_status"]!!.toString()

            // Install time is read for organic and non-organic installs alike.
            val installTime = if (conversionDataMap.keys.contains("install_time")) {
                try {
                    conversionDataMap["install_time"].toString()
                }catch (e: Exception){
                    null
                }
            } else { null }

            var afCampaignName: String? = null
            var afCampaignId: String? = null
            var afAdSetName: String? = null
            var afAdSetId: String? = null
            var isFirstLaunch_ = false

            // Campaign fields are read only for this exact status. For example,
            // {af_status=Non-organic, campaign=c1, af_c_id=42} gives name "c1" and id "42" while
            // both ad set fields stay null; any other status leaves all four null.
            if (isFirstLaunch == "Non-organic") {
                afCampaignName = if (conversionDataMap.keys.contains("campaign")) {
                    try {
                        conversionDataMap["campaign"].toString()
                    }catch (e: Exception){
                        null
                    }
                } else { null }

                afCampaignId = if (conversionDataMap.keys.contains("af_c_id")) {
                    try {
                        conversionDataMap["af_c_id"].toString()
                    }catch (e: Exception){
                        null
                    }
                } else { null }

                afAdSetName =  if (conversionDataMap.keys.contains("af_adset")) {
                    try {
                        conversionDataMap["af_adset"].toString()
                    }catch (e: Exception){
                        null
                    }
                } else { null }
                afAdSetId = if (conversionDataMap.keys.contains("af_adset_id")) {
                    try {
                        conversionDataMap["af_adset_id"].toString()
                    }catch (e: Exception){
                        null
                    }
                } else { null }

                // A non-organic map without is_first_launch throws here, before acquisition
                // logging runs.
                isFirstLaunch_ = conversionDataMap["is_first_launch"]!!.toString() == "true"
            }

            // данные для аквизишн
            logDataForUserAcquisition(afCampaignName, afCampaignId, afAdSetName, afAdSetId, installTime)

            // Stored after logging, so a throw above keeps the earlier map.
            conversionData = conversionDataMap
        }

        override fun onConversionDataFail(errorMessage: String) {

        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>) {

        }

        override fun onAttributionFailure(errorMessage: String) {

        }
    }

    /**
     * The flag is written before any backend is called. An empty backend list therefore still uses
     * up a one-time event. For example, "ui_create" becomes the key "ui_createlogged_prefs_key". A
     * backend listed twice is sent the event twice.
     */
    fun logEvent(analyticsTypeList: List<AnalyticsType>, oneTimeLogEvent: Boolean, eventName:String, vararg parameters: ParameterObject) {
        //Проверка на то, что событие нужно залогировать только один раз
        if (oneTimeLogEvent) {
            if (sharedPreferences.getBoolean(eventName + "logged_prefs_key", false)) {
                return
            }
            sharedPreferences.edit().putBoolean(eventName + "logged_prefs_key", true).apply()
        }

        analyticsTypeList.forEach {
            when(it){
                AnalyticsType.Firebase -> logFirebaseEvent(eventName, *parameters)
                AnalyticsType.AppsFlyer -> logAppsFlyerEvent(eventName, *parameters)
                AnalyticsType.Flurry -> logFlurryEvent(eventName, *parameters)
                AnalyticsType.Facebook -> logFacebookEvent(eventName, *parameters)
            }

        }

    }

    /**
     * Deduplicates on the first parameter's value, not the event name. A first value of "step_3"
     * uses the key "step_3logged_prefs_key", which is shared with logEvent's keys. With no
     * parameters, oneTimeLogEvent is ignored and the event is always sent.
     */
    fun logFtuEvent(
        analyticsTypeList: List<AnalyticsType>, oneTimeLogEvent: Boolean, eventName:String, vararg parameters: ParameterObject
    ) {
        if (oneTimeLogEvent && parameters.isNotEmpty()) {
            if (sharedPreferences.getBoolean(parameters[0].parameterValue.toString() + "logged_prefs_key", false)) {
                return
            }
            sharedPreferences.edit().putBoolean(parameters[0].parameterValue.toString() + "logged_prefs_key", true).apply()
        }

        analyticsTypeList.forEach {
            when(it){
                AnalyticsType.Firebase -> logFirebaseEvent(eventName, *parameters)
                AnalyticsType.AppsFlyer -> logAppsFlyerEvent(eventName, *parameters)
                AnalyticsType.Flurry -> logFlurryEvent(eventName, *parameters)
                AnalyticsType.Facebook -> logFacebookEvent(eventName, *parameters)
            }
        }
    }

    fun logeEventWithParametersForFirebaseNeededForCompains(
        valuemicros: String,
        currency: String,
        precision: String,
        adunitid: String,
        adapterClassName: String
    ) {
        val bundle = Bundle()
        bundle.putString("valuemicros", valuemicros)
        bundle.putString("currency", currency)
        bundle.putString("precision", precision)
        bundle.putString("adunitid", adunitid)
        bundle.putString("network", adapterClassName)
    }

    /**
     * Only Int, Float, Double and String values reach the bundle; a Long or Boolean is dropped for
     * Firebase alone, and a repeated key keeps its last value.
     */
    private fun addParamToFireBaseBundle(bundle: Bundle, parameterObject: ParameterObject){
        parameterObject.parameterValue.let {
            when(it){
                is Int -> bundle.putInt(parameterObject.parameterKey, parameterObject.parameterValue as Int)
                is Float -> bundle.putFloat(parameterObject.parameterKey, parameterObject.parameterValue as Float)
                is Double -> bundle.putDouble(parameterObject.parameterKey, parameterObject.parameterValue as Double)
                is String -> bundle.putString(parameterObject.parameterKey, parameterObject.parameterValue.toString())
            }
        }
    }

    private fun logFirebaseEvent(eventName:String, vararg parameters: ParameterObject){
        val bundle = Bundle( )
        parameters.forEach { addParamToFireBaseBundle(bundle, it) }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }

    /**
     * Passes every value type unchanged; for a repeated key the last value wins, and an empty
     * parameter list sends null instead of an empty map.
     */
    private fun logAppsFlyerEvent(eventName:String, vararg parameters: ParameterObject){
        AppsFlyerLib.getInstance()
            .logEvent(
                context,
                eventName,
                if (parameters.isNotEmpty()) { parameters.associate { it.parameterKey to it.parameterValue } }else{null})
    }

    /**
     * TotalRevenue overwrites the property: 1.5 is sent as "1.5". Every other type is added to its
     * stored total and sent with the fraction cut off, so 2.7 stored plus 0.6 gives 3.3, sent as
     * "3". Negative values lower the total.
     */
    fun setFirebaseUserProperty(userPropertyType: UserPropertyType, propertyValue: Float) {
        when (userPropertyType) {
            UserPropertyType.TotalRevenue -> {
                FirebaseAnalytics.getInstance(context).setUserProperty(userPropertyType.propertyName, propertyValue.toString())
            }

            else -> {
                storeFirebaseUserPropertyValue(userPropertyType, propertyValue)
                FirebaseAnalytics.getInstance(context).setUserProperty(userPropertyType.propertyName, getFirebaseUserPropertyValueCount(userPropertyType).toInt().toString())
            }
        }
    }

    private fun storeFirebaseUserPropertyValue(userPropertyType: UserPropertyType, propertyValue: Float) {
        val storedCount = getFirebaseUserPropertyValueCount(userPropertyType)
        val newCount = storedCount + propertyValue
        // The key is the entry name, such as "EngageContentSets", not propertyName, so renaming an
        // entry makes its stored total start again from 0.
        sharedPreferences.edit().putFloat(userPropertyType.toString(), newCount).apply()
    }

    private fun getFirebaseUserPropertyValueCount(userPropertyType: UserPropertyType): Float {
        return sharedPreferences.getFloat(userPropertyType.toString(), 0f)
    }

    //Данные для user aquisition
    private fun logDataForUserAcquisition(afCampaignName: String?, afCampaignId: String?, afAdSetName: String?, afAdSetId: String?, installTime: String?){
        // Логируется только один раз
        if (!sharedPreferences.getBoolean(aquisitionEventPrefsKey, false)){
            // For an organic install only install_time can be non-null, yet the event is still
            // sent, possibly empty, and the one-time flag is still used up.
            val bundle = Bundle( )
            afCampaignName?.let {
                bundle.putString("af_cmp_name", it)
                // The campaign name also becomes a user property; the campaign id does not.
                FirebaseAnalytics.getInstance(context).setUserProperty(
                    UserPropertyType.UsersAdCampaignName.propertyName,
                    afCampaignName
                )
            }
            afCampaignId?.let { bundle.putString("af_cmp_id", it) }
            afAdSetName?.let {
                bundle.putString("af_adset_name", it)
                // The ad set name also becomes a user property; the ad set id does not.
                FirebaseAnalytics.getInstance(context).setUserProperty(
                    UserPropertyType.UsersAdGroup.propertyName,
                    afAdSetName
                )
            }
            afAdSetId?.let { bundle.putString("af_adset_id", it) }
            installTime?.let { bundle.putString("install_time", it) }
            FirebaseAnalytics.getInstance(context).logEvent("af_conversation", bundle)

            // Written only after the event is logged, so a throw above leaves the flag unset.
            sharedPreferences.edit().putBoolean(aquisitionEventPrefsKey, true).apply()
        }
    }

    private fun logFacebookEvent(eventName:String, vararg parameters: ParameterObject){

    }

    private fun logFlurryEvent(eventName:String, vararg parameters: ParameterObject){

    }

    /**
     * Revenue is in micros, converted to USD by dividing by 1,000,000: 2,500,000 becomes 2.5. The
     * mediation network is always AdMob, and a repeated parameter key keeps its last value.
     */
    fun logAdRevForAppsFlyer(_monetizationNetwork:String, _microsAdRevenueValue:Long, vararg parameters: ParameterObject){
        val adRevenueData: AFAdRevenueData = AFAdRevenueData(_monetizationNetwork, MediationNetwork.GOOGLE_ADMOB, "USD", _microsAdRevenueValue / 1000000.0)
        val additionalParameters: MutableMap<String, Any> = HashMap( )

        for (parameter in parameters){
            additionalParameters[parameter.parameterKey] = parameter.parameterValue
        }
        AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, additionalParameters)
    }

}

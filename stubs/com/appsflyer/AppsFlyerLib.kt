// Stand-in for the AppsFlyer SDK (an attribution service that can't be had here; the served 6.13.0
// lacks logAdRevenue): it takes the calls, and on start reports this install as organic to the
// conversion listener.
package com.appsflyer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class AppsFlyerLib private constructor() {
    private var devKey: String? = null
    private var conversionListener: AppsFlyerConversionListener? = null
    private var tcfDataCollectionEnabled = false
    private var customerUserId: String? = null

    fun init(devKey: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        this.conversionListener = conversionListener
        return this
    }

    fun enableTCFDataCollection(enabled: Boolean) {
        tcfDataCollectionEnabled = enabled
    }

    fun setCustomerUserId(customerUserId: String?) {
        this.customerUserId = customerUserId
    }

    /**
     * Answers every start with organic conversion data and this device's install time, without
     * contacting any server; the real SDK gets conversion data from AppsFlyer's attribution.
     */
    fun start(context: Context) {
        val listener = conversionListener ?: return
        val installTime = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        val installTimeText = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(installTime))
        Handler(Looper.getMainLooper()).post {
            listener.onConversionDataSuccess(mapOf("af_status" to "Organic", "install_time" to installTimeText))
        }
    }

    /**
     * Only writes the event to the debug log; the real SDK sends it to AppsFlyer.
     */
    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        Log.d(TAG, "event $eventName $eventValues")
    }

    fun logAdRevenue(adRevenueData: AFAdRevenueData, additionalParameters: Map<String, Any>?) {
        Log.d(TAG, "ad revenue $adRevenueData $additionalParameters")
    }

    companion object {
        private const val TAG = "AppsFlyerStandIn"
        private val instance = AppsFlyerLib()

        fun getInstance(): AppsFlyerLib = instance
    }
}

/*
 * Keeps two running totals of revenue, in whole micros, in private SharedPreferences.
 * setTotalRevenueForUser adds to the total and sends the new total in USD to Firebase as a user
 * property. setAdsRevenue adds only to the ads total. logTotalRevenuePerUser reads both totals,
 * converted to USD, for a single event.
 */
package data.ads.admob

import android.content.Context
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.EventNames
import data.events.ParameterEventNames
import data.events.ParameterObject
import data.events.UserPropertyType
import kotlin.math.roundToLong

/**
 * Totals what a user brought in, in micros of USD: every ad impression and purchase goes into the
 * total revenue, ad impressions also into the ads revenue.
 */
class AdsRevenueHelper(
    context: Context,
    private val appEventsHelper: AppEventsHelper
) {
    private val sharedPreferences = context.getSharedPreferences("ads_revenue_prefs", Context.MODE_PRIVATE)
    private val totalRevenueMicrosKey = "totalRevenueMicros"
    private val adsRevenueMicrosKey = "adsRevenueMicros"

    val totalRevenueInUSD: Double
        get() = sharedPreferences.getLong(totalRevenueMicrosKey, 0L) / 1_000_000.0

    val adsRevenueInUSD: Double
        get() = sharedPreferences.getLong(adsRevenueMicrosKey, 0L) / 1_000_000.0

    fun setTotalRevenueForUser(revenueMicros: Long) {
        val totalMicros = sharedPreferences.getLong(totalRevenueMicrosKey, 0L) + revenueMicros
        // apply writes to disk in the background, but the in-memory value changes at once, so the
        // next getLong already sees the new total.
        sharedPreferences.edit().putLong(totalRevenueMicrosKey, totalMicros).apply()
        // Example: 1_250_000 micros becomes 1.25 and is sent as a Float.
        appEventsHelper.setFirebaseUserProperty(UserPropertyType.TotalRevenue, (totalMicros / 1_000_000.0).toFloat())
    }

    /**
     * roundToLong rounds to the nearest whole number, with ties going up, so 1234.5 becomes 1235.
     * A NaN argument throws instead.
     */
    fun setTotalRevenueForUser(revenueMicros: Double) = setTotalRevenueForUser(revenueMicros.roundToLong())

    /**
     * This does not change the total or the Firebase property, so an ad impression counts toward
     * the total only if setTotalRevenueForUser is called for it as well.
     */
    fun setAdsRevenue(revenueMicros: Long) {
        val adsMicros = sharedPreferences.getLong(adsRevenueMicrosKey, 0L) + revenueMicros
        sharedPreferences.edit().putLong(adsRevenueMicrosKey, adsMicros).apply()
    }

    /**
     * Logs the lifetime value once there is any revenue.
     */
    fun logTotalRevenuePerUser() {
        // A fresh install, where the total is 0, logs nothing.
        if (totalRevenueInUSD <= 0.0) return
        appEventsHelper.logEvent(
            listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            EventNames.ltv_total,
            ParameterObject(ParameterEventNames.value, totalRevenueInUSD),
            ParameterObject("ads_value", adsRevenueInUSD),
            ParameterObject("currency", "USD")
        )
    }
}

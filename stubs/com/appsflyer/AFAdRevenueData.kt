// Stand-in for AppsFlyer's AFAdRevenueData and MediationNetwork: one ad's revenue, as the
// AppsFlyerLib stand-in takes it.
package com.appsflyer

data class AFAdRevenueData(
    val monetizationNetwork: String,
    val mediationNetwork: MediationNetwork,
    val currencyIso4217Code: String,
    val revenue: Double
)

enum class MediationNetwork {
    GOOGLE_ADMOB
}

// Stand-in for AppsFlyer's AppsFlyerConversionListener: what the AppsFlyerLib stand-in reports.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>)
    fun onConversionDataFail(errorMessage: String)
    fun onAppOpenAttribution(attributionData: Map<String, String>)
    fun onAttributionFailure(errorMessage: String)
}

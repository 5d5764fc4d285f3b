/*
 * Builds a fixed set of remote-config parameters, each pairing a versioned key with a local
 * default. JSON defaults are read from bundled assets while the object is constructed, so the
 * Context's assets must be readable then. The two flags default to false.
 */
package data.remoteconfig

import android.content.Context

class RCParameters(val context: Context) {

    /**
     * Each key is declared above the parameter that uses it because property initializers run top
     * to bottom, and a key declared later would still be null when read.
     */
    private val purchase_plans: String = "purchase_plans_v1"
    val purchase_plansRParametar = RemoteParameter(
        parameterKey = purchase_plans,
        defaultValue = getJsonStringFromAsset("rc_defaults_v1/purchase_plans_v1.json")
    )


    private val purchase_offers: String = "purchase_offers_v1"
    val purchase_offersRParametar = RemoteParameter(
        parameterKey = purchase_offers,
        defaultValue = getJsonStringFromAsset("rc_defaults_v1/purchase_offers_v1.json")
    )


    private val general_revoke_consent: String = "general_revoke_consent_v1"
    val general_revoke_consent_RParametar = RemoteParameter(
        parameterKey = general_revoke_consent,
        defaultValue = false // default value, app starts with false

    )

    private val on_boarding_active: String = "on_boarding_active_v1"
    val on_boarding_active_RParametar = RemoteParameter(
        parameterKey = on_boarding_active,
        defaultValue = false // default value, app starts with false

    )


    private val ads_on_start: String = "ads_on_start_v1"
    val ads_onStartRParametar = RemoteParameter(
        parameterKey = ads_on_start,
        defaultValue = getJsonStringFromAsset("rc_defaults_v1/ads_on_start_v1.json")
    )
    private val ads_on_screen_change: String = "ads_on_screen_change_v1"
    val ads_onScreenChange_RParametar = RemoteParameter(
        parameterKey = ads_on_screen_change,
        defaultValue = getJsonStringFromAsset("rc_defaults_v1/ads_on_screen_change_v1.json")
    )

    private val ads_on_screen_bottom: String = "ads_on_screen_bottom_v1"
    val ads_onScreenBottom_RParametar = RemoteParameter(
        parameterKey = ads_on_screen_bottom,
        defaultValue = getJsonStringFromAsset("rc_defaults_v1/ads_on_screen_bottom_v1.json")
    )

    private val ads_on_generating: String = "ads_on_generating_v1"
    val ads_on_generating_RParametar = RemoteParameter(
        parameterKey = ads_on_generating,
        defaultValue = getJsonStringFromAsset("rc_defaults_v1/ads_on_generating_v1.json")
    )




    /**
     * Reads the whole asset as text and closes the stream via use. Any failure, such as a missing
     * file, yields null, so that parameter's defaultValue becomes null instead of construction
     * throwing.
     */
    private fun getJsonStringFromAsset(fileName: String): String? {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * defaultValue is Any? because it holds a JSON string, a Boolean, or null from a failed asset
     * read.
     */
    data class RemoteParameter(val parameterKey: String, val defaultValue: Any?)
}

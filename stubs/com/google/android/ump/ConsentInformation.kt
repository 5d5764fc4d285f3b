// Stand-in for UMP's ConsentInformation: the consent info update succeeds; the status is kept in
// the app's shared preferences, REQUIRED until a shown ConsentForm gives consent (OBTAINED); reset()
// forgets it (UNKNOWN), and no form is then available.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class ConsentInformation internal constructor(context: Context) {

    enum class ConsentStatus { UNKNOWN, NOT_REQUIRED, REQUIRED, OBTAINED }

    private val preferences = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val consentStatus: ConsentStatus
        get() = ConsentStatus.valueOf(preferences.getString(STATUS_KEY, null) ?: ConsentStatus.UNKNOWN.name)

    val isConsentFormAvailable: Boolean
        get() = consentStatus != ConsentStatus.UNKNOWN

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccess: () -> Unit,
        onConsentInfoUpdateFailure: (FormError?) -> Unit
    ) {
        if (consentStatus == ConsentStatus.UNKNOWN) setConsentStatus(ConsentStatus.REQUIRED)
        UserMessagingPlatform.mainHandler.post { onConsentInfoUpdateSuccess() }
    }

    fun reset() {
        preferences.edit().remove(STATUS_KEY).apply()
    }

    internal fun setConsentStatus(status: ConsentStatus) {
        preferences.edit().putString(STATUS_KEY, status.name).apply()
    }

    private companion object {
        const val PREFS_NAME = "ump_consent_stand_in"
        const val STATUS_KEY = "consent_status"
    }
}

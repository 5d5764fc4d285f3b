// Stand-in for UMP's ConsentForm: showing it stands for the user giving consent, after which the
// form is dismissed.
package com.google.android.ump

import android.app.Activity

class ConsentForm internal constructor(private val consentInformation: ConsentInformation) {

    fun show(activity: Activity, onConsentFormDismissed: (FormError?) -> Unit) {
        consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED)
        UserMessagingPlatform.mainHandler.post { onConsentFormDismissed(null) }
    }
}

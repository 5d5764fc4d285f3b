// Stand-in for Google's User Messaging Platform (UMP) entry point, a consent service that can't be
// had here: consent info and forms come from ConsentInformation and ConsentForm of this folder.
package com.google.android.ump

import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    internal val mainHandler = Handler(Looper.getMainLooper())

    fun getConsentInformation(context: Context): ConsentInformation = ConsentInformation(context)

    fun loadConsentForm(
        context: Context,
        onConsentFormLoadSuccess: (ConsentForm?) -> Unit,
        onConsentFormLoadFailure: (FormError?) -> Unit
    ) {
        val consentInformation = ConsentInformation(context)
        mainHandler.post {
            if (consentInformation.isConsentFormAvailable) {
                onConsentFormLoadSuccess(ConsentForm(consentInformation))
            } else {
                onConsentFormLoadFailure(FormError("Consent information was not requested"))
            }
        }
    }
}

/*
 * Gates entry to MainActivity on Google UMP consent. It shows a loading screen, waits for the
 * network, requests consent info, loads and shows the consent form when it is required, and then
 * starts MainActivity and finishes. The connectivity observer and the delayed start request both
 * lead into requestConsentInformation, which runs only once. A 10-second handler timeout races the
 * UMP callbacks, and when it fires it clears allowResponceFromGPlayRequest. The loaded form is
 * stored in ApplicationClass.consentForm.
 */
package com.oblarex.minelix

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import components.ConsentScreen
import components.dialogs.NoInternetDialog
import domain.utils.ConnectionLiveData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConsentActivity : ComponentActivity() {
    private var animStartTime = 0L
    /**
     * Set by the first call to requestConsentInformation, so the observer and startInitRequest
     * together start only one request.
     */
    var consentInfoRequestedOnce = false
    private lateinit var consentInformation: ConsentInformation
    /**
     * Cleared only by RequestTimedOut; after that, the callbacks that reach
     * GdprFormAcceptedOrNotRequired, checkGDPRStatus or showGoogleConsentForm return without
     * acting.
     */
    private var allowResponceFromGPlayRequest = true
    private val minTimeForAnimToFinish = 2500L
    private val maxWaitForConsentInfo = 10000L
    private val requestHandler = Handler()
    var requestTimeoutRunnable: Runnable  = Runnable { RequestTimedOut() }
    /**
     * Starts true, so if the observer has not reported within 500 ms, startInitRequest treats the
     * device as online.
     */
    var userIsOnline = true

    /**
     * Passed to ConsentScreen and posted true once a consent form has loaded.
     */
    val hideLoader = MutableLiveData(false)

    /**
     * Back presses are ignored. The screen is left only through continueToApp or the dialog's
     * cancel action.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Set Advert consent mode
        val sp = applicationContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // commit() writes the value synchronously before the rest of onCreate runs.
        sp?.edit()?.apply {
            putInt("IABTCF_EnableAdvertiserConsentMode", 1)
            commit()
        }

        //subcribe to observer and wait
        val connectionLiveData = ConnectionLiveData(this@ConsentActivity)
        // Null values are ignored. Going offline only updates the flag, while coming online
        // triggers a request, which does nothing if one has already started.
        connectionLiveData.observe(this@ConsentActivity) { isNetworkAvailable ->
            if (isNetworkAvailable != null) {
                userIsOnline = isNetworkAvailable
                if (isNetworkAvailable) {
                    requestConsentInformation()
                }
            }
        }

        setContent {
            val showNoInternetDialog = rememberSaveable { mutableStateOf(false) }

            ConsentScreen(
                _hideLoader = hideLoader,
                getBottomPadding = {getComposableBottomPadding()}
            )

            if (showNoInternetDialog.value) {
                // Opening Wi-Fi settings only hides the dialog, and the request starts when the
                // observer later reports a network. Cancelling finishes the activity without
                // entering the app.
                NoInternetDialog(
                    onSettingOpenClicked = {
                        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        showNoInternetDialog.value = false
                    },
                    onCancel = {
                        showNoInternetDialog.value = false
                        finish()
                    }
                )
            }

            // Runs once when the screen is first composed, not on each recomposition: waits 500 ms,
            // then requests consent if online or shows the no-internet dialog.
            LaunchedEffect(Unit) { startInitRequest{ showNoInternetDialog.value = true } }

        }
        animStartTime = System.currentTimeMillis()
    }

    private fun getComposableBottomPadding(): Int {
        return try {
            // Converts the pixel dimension to dp; for example, 162 px at density 3.0 gives 54,
            // which is also the fallback when the lookup fails.
            toDP(resources.getDimension(R.dimen.bottom_nav_padding).toInt())
        } catch (e: Exception) {
            54
        }
    }

    private fun startInitRequest(noInternet: () -> Unit) {
        lifecycleScope.launch {
            // By the time the 500 ms delay ends, the observer may have set userIsOnline from its
            // first value.
            delay(500)
            if (userIsOnline) {
                requestConsentInformation()
            } else {
                noInternet()
            }
        }
    }

    // call this to start consent request
    private fun requestConsentInformation() {

        if (consentInfoRequestedOnce) {
            return
        }
        consentInfoRequestedOnce = true
        // With no answer in time, RequestTimedOut continues to the app; an answer cancels it.
        requestHandler.postDelayed(requestTimeoutRunnable, maxWaitForConsentInfo)
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this@ConsentActivity)

        // Both the success and failure callbacks cancel the timeout first. On failure the app
        // opens without any form.
        consentInformation.requestConsentInfoUpdate(
            this, params,
            {
                requestHandler.removeCallbacks(requestTimeoutRunnable)
                if (consentInformation.isConsentFormAvailable) {
                    checkGDPRStatus()
                } else {
                    GdprFormAcceptedOrNotRequired()
                }
            }
        ) { formError: FormError? ->
            requestHandler.removeCallbacks(requestTimeoutRunnable)
            GdprFormAcceptedOrNotRequired()
        }
    }

    //Check GDPR not yet nessery or UMP should be loaded
    private fun checkGDPRStatus() {
        if (!allowResponceFromGPlayRequest) return
        // Cleared before loading, so a failed load leaves null rather than an earlier form.
        ApplicationClass.consentForm = null
        UserMessagingPlatform.loadConsentForm(this, { consentFormNew: ConsentForm? ->
            ApplicationClass.consentForm = consentFormNew
            // postValue delivers the value on the main thread.
            hideLoader.postValue(true)
            // Only REQUIRED shows the form; any other status continues to the app.
            when (consentInformation.consentStatus) {
                ConsentInformation.ConsentStatus.REQUIRED -> showGoogleConsentForm()
                else -> GdprFormAcceptedOrNotRequired()
            }
        }) { formError: FormError? -> GdprFormAcceptedOrNotRequired() }
    }

    //CONSENT ACCEPTED BY USER OR IT IS NOT IN THE EEA REGION OR FORM NOT ACQUIRED
    fun GdprFormAcceptedOrNotRequired() {
        if (!allowResponceFromGPlayRequest) return
        continueToApp()
    }

    fun continueToApp() {
        val options = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0)
        // Zero animation resources mean no transition. finish() then removes this screen from the
        // back stack.
        ActivityCompat.startActivity(this, Intent(this, MainActivity::class.java), options.toBundle())
        finish()
    }

    // SHOW GDPR CONSENT FORM - re-check the consent status once it is dismissed
    private fun showGoogleConsentForm() {
        if (!allowResponceFromGPlayRequest) return
        // On dismissal, checkGDPRStatus reloads the form and re-reads the status, so the form
        // reappears while the status stays REQUIRED.
        ApplicationClass.consentForm?.show(this@ConsentActivity
        ) { formError: FormError? -> checkGDPRStatus() }
    }

    //IF NO PLAYSTORE RESPONSE STOP WAITING AND CONTINUE TO APP
    private fun RequestTimedOut() {
        // Cleared before continuing, so any UMP callback that arrives later returns early instead
        // of starting MainActivity again.
        allowResponceFromGPlayRequest = false
        continueToApp()
    }

    override fun onDestroy() {
        // Removes a pending timeout, so it cannot start MainActivity after this activity is
        // destroyed.
        requestHandler.removeCallbacks(requestTimeoutRunnable)
        super.onDestroy()
    }

    protected override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        parseDataFromFirebasePushNotifClick(newIntent)
    }

    private fun parseDataFromFirebasePushNotifClick(intent: Intent) {
        intent.action
        intent.data
        intent.extras
    }

    fun toDP(px: Int): Int {
        // Divides pixels by the system density and truncates toward zero.
        return (px / Resources.getSystem().displayMetrics.density).toInt()
    }
}

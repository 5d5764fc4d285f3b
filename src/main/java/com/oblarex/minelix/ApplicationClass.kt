/*
 * Runs app-wide setup when the process starts. It initialises Koin with the application context,
 * maps the saved theme choice to an AppCompat night mode and starts a background fetch of the
 * advertising ID into AdvertisingProperties. The companion holds the consent form that
 * ConsentActivity loads, so other screens can decide whether to offer consent management.
 */
package com.oblarex.minelix

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.ump.ConsentForm
import data.events.AdvertisingProperties
import di.initKoin
import domain.usersettings.SystemThemeType
import domain.usersettings.UserSettingsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext

class ApplicationClass : Application() {

    companion object {
        /**
         * ConsentActivity.checkGDPRStatus sets this to null and then to the loaded form; it stays
         * null if loading fails or never runs.
         */
        var consentForm: ConsentForm? = null

        /**
         * True only when a form was loaded and the caller's flag is true; a null form gives false
         * whatever the flag.
         */
        fun isManageConsentBtnRequired(btnRequiredByGeoConsent: Boolean): Boolean {
            return consentForm != null && btnRequiredByGeoConsent
        }
    }

    override fun onCreate() {
        super.onCreate()
        initKoin {
            androidContext(this@ApplicationClass)
        }
        //Get previously saved theme and apply it
        val activeTheme = UserSettingsHelper.getUserActiveTheme(this)
        // Any value other than SystemDefault or Dark falls through to light mode.
        when(activeTheme) {
            SystemThemeType.SystemDefault -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            SystemThemeType.Dark          -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else                          -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        fetchADId()
    }

    //Fetch User's advertisement ID
    fun fetchADId() {
        // Runs on Dispatchers.IO because getAdvertisingIdInfo blocks and must not be called on the
        // main thread.
        MainScope().launch(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@ApplicationClass)
                AdvertisingProperties.advertId = adInfo.id
            } catch (e: Exception) {
                // Any failure, such as Play services being unavailable, leaves the ID null instead
                // of crashing.
                AdvertisingProperties.advertId = null
            }
        }
    }
}

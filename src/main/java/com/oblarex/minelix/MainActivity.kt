/*
 * Hosts the Compose UI and ties the injected helpers to the activity lifecycle. onCreate does
 * setup: first-launch counters, theme, ads, analytics, remote config and the billing observer;
 * then it sets the content and refreshes the Firestore listeners. onResume hands this activity to
 * the auth, billing, file and permission helpers each time it returns to the foreground. Results
 * from Google sign-in, the ringtone chooser and permission screens come back through the
 * deprecated result callbacks and are routed by request code to the matching helper.
 */
package com.oblarex.minelix

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import data.ActivityContextHelper
import data.FirebaseAuthHelper
import data.FirebaseFirestoreAuthMediatorHelper
import data.FirebaseManager
import data.LocalizationHelper
import data.ads.admob.AdsManager
import data.ads.admob.AdsRevenueHelper
import data.billing.BillingClientLifecycle
import data.events.AppEventsHelper
import data.remoteconfig.RemoteConfigHelper
import domain.io.FileUtils
import domain.permissions.PermissionManager
import domain.usersettings.UserSettingsHelper
import domain.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.android.inject
import unnamed.App

class MainActivity : ComponentActivity() {

    /**
     * Koin's inject delegates are lazy, so each helper is looked up on first access in a lifecycle
     * method, not when the activity is constructed.
     */
    private val firebaseManager by inject<FirebaseManager>()
    private val firestoreAuthMediatorHelper by inject<FirebaseFirestoreAuthMediatorHelper>()
    private val billingClientLifecycle by inject<BillingClientLifecycle>()
    private val activityContextHelper by inject<ActivityContextHelper>()
    private val fileUtils by inject<FileUtils>()
    private val permissionManager by inject<PermissionManager>()
    private val userSettingsHelper by inject<UserSettingsHelper>()
    private val adsManager by inject<AdsManager>()
    private val remoteConfigHelper by inject<RemoteConfigHelper>()
    private val utils by inject<Utils>()
    private val adsRevenueHelper by inject<AdsRevenueHelper>()
    private val appEventsHelper by inject<AppEventsHelper>()

    /**
     * Wrapping the context before super means the localized context backs resources from the
     * start, including those read during onCreate.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocalizationHelper.wrap(newBase))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null)   // Fresh launch rather than a configuration change
            AdsManager.setLastTimeInterstitialIsShown(0)

        // Uses the same fresh-launch check, so a rotation or other recreation is not counted as a
        // new app entry.
        if (savedInstanceState == null) {
            utils.incrementAppEntryNum()
            utils.setTimeOfFirstEntry()
        }

        userSettingsHelper.initializeUserSystemTheme()

        activityContextHelper.setCurrentAppActivity(this)

        // The new IO scope is not bound to the activity lifecycle, so work launched in it is not
        // cancelled when the activity is destroyed.
        adsManager.initializeAdMob(CoroutineScope(Dispatchers.IO))

        appEventsHelper.initializeAdditionalAnalytics()

        remoteConfigHelper.initRemoteConfig()

        // Register the BillingClientLifecycle
        lifecycle.addObserver(billingClientLifecycle)

        setContent {
            App(userSettingsHelper)
        }

        // Runs on every onCreate, including recreation, after the content has been set.
        firestoreAuthMediatorHelper.getFirestoreHelper.refreshListenerForUserState()
        firestoreAuthMediatorHelper.getFirestoreHelper.refreshListenerForMyWorks()
    }

    /**
     * Runs on every return to the foreground, so a recreated activity hands its new instance to
     * each helper again.
     */
    override fun onResume() {
        super.onResume()

        firebaseManager.setupFirebaseAuth(this)

        billingClientLifecycle.setBillingClientLifecycle(this)

        fileUtils.setActivity(this)

        permissionManager.setActivity(this)

        utils.resume()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Revenue is logged on every pause, not only when the app exits.
     */
    override fun onPause() {
        super.onPause()

        utils.pause()

        adsRevenueHelper.logTotalRevenuePerUser()
    }

    override fun onDestroy() {
        super.onDestroy()

        utils.destroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes that match none of these branches are left to the super call alone.
        if (requestCode == FirebaseAuthHelper.RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign-In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                val idToken = account.idToken!!
                // The callback gets a success flag, and only a failure shows a toast.
                firebaseManager.firebaseAuthWithGoogle(idToken) { isSuccessful ->
                    if (!isSuccessful) {
                        Toast.makeText(this, "Google Sign-In Failed", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: ApiException) {
                // Google Sign-In failed
                firebaseManager.googleAccountRejected()
                Toast.makeText(this, "Google Sign-In Failed", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == FileUtils.CHOOSE_RINGTONE_CONTACT) { //Ringtone manager chooser
            // A cancelled chooser does nothing; an OK result with no data passes a null uri and
            // null file name on.
            if (resultCode == RESULT_OK) {
                // The user chose a ringtone
                val uri = data?.data
                val fileName = uri?.lastPathSegment
                fileUtils.setAsContactRingtone(fileName, uri)
            }
        } else if (requestCode == PermissionManager.sPERMISSIONS_WRITE_SETTINGS_CONST) { //Settings launch permission request
            // Only the request code is forwarded here; resultCode and data are not passed to the
            // manager.
            permissionManager.onActivityResult(requestCode)
        } else if (requestCode == PermissionManager.sPERMISSIONS_READ_WRITE_CONTACTS_CONST) { //Allow writing to contacts permission result
            permissionManager.onActivityResult(requestCode)
        } else if (requestCode == PermissionManager.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST) { //Allow writing to storage permission result
            permissionManager.onActivityResult(requestCode)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the storage and contacts codes map to a permission; any other code leaves it null,
        // so the rationale check is skipped.
        var permission: String? = null
        when (requestCode) {
            PermissionManager.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST -> {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            }

            PermissionManager.sPERMISSIONS_READ_WRITE_CONTACTS_CONST -> {
                permission = Manifest.permission.WRITE_CONTACTS
            }
        }
        if (permission != null) {
            // After a denial, a false rationale result means the system will no longer show the
            // prompt, so the manager is told to send the user to the settings screen instead. A
            // grant also gives a false rationale, so it is ruled out first.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED &&
                !shouldShowRequestPermissionRationale(permission)) {
                permissionManager.markSettingsDialogRequired(requestCode)
            }
        }
        // Called for every request code. For example, an unmapped code reaches only this call,
        // while a denied storage request first marks the settings dialog and then gets here.
        permissionManager.onActivityResult(requestCode)
    }
}

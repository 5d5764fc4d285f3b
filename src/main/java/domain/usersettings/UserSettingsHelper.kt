/*
 * Keeps the user's theme choice in the app's private SharedPreferences file (named after the
 * package) and applies it through AppCompatDelegate. It also launches Play Store, share, policy
 * and consent screens from whatever activity ActivityContextHelper reports as current. The theme
 * is stored as the enum constant's name under USER_THEME_KEY and read back by the companion's
 * getUserActiveTheme, which every theme accessor here goes through. changeSystemTheme writes the
 * choice and recreates the activity, while initializeUserSystemTheme maps the stored choice to a
 * night mode. Consent state is shared through ApplicationClass.consentForm, which manageConsent
 * resets and fills and isConsentAvailable checks.
 */
package domain.usersettings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import com.oblarex.minelix.ApplicationClass
import com.google.android.ump.UserMessagingPlatform
import data.ActivityContextHelper

class UserSettingsHelper(
    val activityContextHelper: ActivityContextHelper,
    val context: Context
) {
    /**
     * Same file name and mode that getUserActiveTheme opens, so both see the same stored theme.
     */
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    var userThemeSelectionLiveData = MutableLiveData<SystemThemeType>();
    /**
     * postValue delivers on the main thread later, so observers see the initial theme rather than
     * a read made right after construction; an absent key yields SystemDefault.
     */
    init {
        if (sharedPreferences.contains(USER_THEME_KEY).not()){
            userThemeSelectionLiveData.postValue(SystemThemeType.SystemDefault)
        }else{
            userThemeSelectionLiveData.postValue(activeAppTheme)
        }
    }


    /**
     * Persists the choice, then recreates the current activity; within this class the night mode
     * itself is set only by initializeUserSystemTheme.
     */
    fun changeSystemTheme(systemThemeType: SystemThemeType){
        activeAppTheme = systemThemeType
        activityContextHelper.getCurrentAppActivity().recreate()

    }

    /**
     * Light and a null result both fall to MODE_NIGHT_NO.
     */
    fun initializeUserSystemTheme(){
        val currentTheme = getUserActiveTheme(context)

        when(currentTheme){
            SystemThemeType.SystemDefault -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

            SystemThemeType.Dark -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    /**
     * Tries the Play Store app first by pinning its package; if starting that throws, as when the
     * app is absent, it retries the same listing as a web link, and a second failure is dropped
     * silently.
     */
    fun rateApp() {
        try {
            val uri = Uri.parse("market://details?id=APP_PACKAGE_ID")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.android.vending")
            intent.setData(uri)
            activityContextHelper.getCurrentAppActivity().startActivity(intent)
        } catch (ignored: Exception) {
            try {
                activityContextHelper.getCurrentAppActivity().startActivity(Intent(
                    Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id=APP_PACKAGE_ID")
                ))
            } catch (ignored3: Exception) {
            }
        }
    }

    /**
     * Same two-step fallback as rateApp, but both attempts use one https URI and only the first is
     * pinned to the Play Store package.
     */
    fun moreApps() {
        try {
            var playIntent =  Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"))
            playIntent.setPackage("com.android.vending")
            activityContextHelper.getCurrentAppActivity().startActivity(playIntent)
        } catch (ignored: Exception) {
            try {
                activityContextHelper.getCurrentAppActivity().startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")))
            } catch (ignored2: Exception) {}
        }
    }

    /**
     * Sends plain text with a subject through a chooser, so the user picks the target app each
     * time.
     */
    fun share() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"

        val shareSubText = "Share"
        val shareBodyText = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText)
        activityContextHelper.getCurrentAppActivity().startActivity(
            Intent.createChooser(sharingIntent,"Share")
        )
    }

    /**
     * Opens the page in whatever app handles the link; any failure to start it is swallowed.
     */
    fun privacyPolicy() {
        try {
            activityContextHelper.getCurrentAppActivity().startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example/privacy-policy-for-free-apps/")))
        } catch (ignored2: Exception) {}
    }

    /**
     * Same swallow-on-failure launch as privacyPolicy, for the terms page.
     */
    fun termAndCondition() {
        try {
            activityContextHelper.getCurrentAppActivity().startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example/terms-and-conditions-ringtones/")))
        } catch (_: Exception) {}
    }

    fun changeLanguage(){
    }
    /**
     * The setter stores the constant's name via toString, which getUserActiveTheme turns back with
     * valueOf; apply() writes to disk asynchronously.
     */
    var activeAppTheme:SystemThemeType?
        get () = getUserActiveTheme(context)
        set (value) {
            sharedPreferences.edit().putString(USER_THEME_KEY, value.toString()).apply()
        }

    /**
     * Read-only view of the same stored value as activeAppTheme.
     */
    val activeSystemTheme : SystemThemeType?
        get() {
            return getUserActiveTheme(context)
        }

    /**
     * Clearing first means isConsentAvailable reports false until a new form loads; the failure
     * callback does nothing, so after an error it stays false.
     */
    fun manageConsent() {
        ApplicationClass.consentForm = null

        UserMessagingPlatform.loadConsentForm(context.applicationContext, {
            ApplicationClass.consentForm = it

            // The form is shown as soon as it loads, on the activity that is current at that
            // moment.
            ApplicationClass.consentForm?.show(activityContextHelper.getCurrentAppActivity()) {
            }

        }, {
        })

    }

    fun isConsentAvailable():Boolean{
        return ApplicationClass.consentForm != null
    }

    companion object{
        /**
         * An absent key yields SystemDefault; otherwise the stored name goes through valueOf,
         * which throws IllegalArgumentException for a string matching no constant.
         */
        fun getUserActiveTheme(context: Context) : SystemThemeType? {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            return if (sharedPreferences.contains(USER_THEME_KEY).not()){
                SystemThemeType.SystemDefault
            }else{
                sharedPreferences.getString(USER_THEME_KEY,SystemThemeType.Dark.toString())?.let {
                    SystemThemeType.valueOf(it)
                }
            }
        }

    }

}

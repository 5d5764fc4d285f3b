/*
 * Backs the user profile screen. It re-exposes the sign-in and subscription state that the
 * Firebase auth and Firestore helpers hold, and turns each profile button into an analytics event
 * followed by a call into UserSettingsHelper. It keeps no state of its own, so the screen reads
 * the same objects the helpers publish. The button handlers all follow one pattern and can be
 * called in any order.
 */
package components.viewmodel

import androidx.lifecycle.ViewModel
import data.FirebaseAuthHelper
import data.FirebaseFirestoreHelper
import data.FirebaseManager
import data.ToastHelper
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import domain.RuntimeConstants
import domain.usersettings.SystemThemeType
import domain.usersettings.UserSettingsHelper
import kotlinx.coroutines.flow.MutableStateFlow

class UserProfileViewModel(
    val firebaseAuthHelper: FirebaseAuthHelper,
    val authHelper: FirebaseAuthHelper,
    val firebaseManager: FirebaseManager,
    val toastHelper: ToastHelper,
    val firebaseFirestoreHelper: FirebaseFirestoreHelper,
    val userSettingsHelper: UserSettingsHelper,
    val appEventsHelper: AppEventsHelper,
): ViewModel() {

    val userProfileName = firebaseAuthHelper.userName
    val userProfilePicture = firebaseAuthHelper.userProfilePicture
    val isUserSignedIn = firebaseAuthHelper.userSignedIn

    val isUserSubscribed = firebaseFirestoreHelper.userIsSubscribed
    /**
     * Typed as MutableStateFlow, so this is the Firestore helper's own mutable flow. A write
     * through it changes what the helper and every other collector see.
     */
    val coinStateSubs: MutableStateFlow<Int> = firebaseFirestoreHelper.userCoinStateSubscription
    val coinStateOneTime: MutableStateFlow<Int> = firebaseFirestoreHelper.userCoinStateOneTime
    val subsReward: MutableStateFlow<Int> = firebaseFirestoreHelper.userRewardValueForSubscription
    val premiumState: MutableStateFlow<RuntimeConstants.premiumState> = firebaseFirestoreHelper.userPremiumState

    fun signInWithGoogle() = firebaseManager.signInWithGoogle()

    /**
     * A pass-through, so the screen can show a toast without holding the ToastHelper.
     */
    fun toastMessage(message: String) = toastHelper.toast(message)

    /**
     * Each button handler logs to Firebase and AppsFlyer under event "ui_profile", with a "btn"
     * parameter naming the button (rate sends btn=rate). Only then does it run the settings
     * action, so the event is recorded even if that action fails.
     */
    fun rate() {
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            "ui_profile", ParameterObject("btn", "rate")
        )
        userSettingsHelper.rateApp()
    }

    fun moreApps() {
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            "ui_profile", ParameterObject("btn", "more_apps")
        )
        userSettingsHelper.moreApps()
    }

    fun shareApp() {
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            "ui_profile", ParameterObject("btn", "invite")
        )
        userSettingsHelper.share()
    }

    fun openTermsAndCondition() {
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            "ui_profile", ParameterObject("btn", "terms_conditions")
        )
        userSettingsHelper.termAndCondition()
    }

    fun openPrivacyPolicy() {
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            "ui_profile", ParameterObject("btn", "privacy_policy")
        )
        userSettingsHelper.privacyPolicy()
    }

    fun manageConsent() {
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            "ui_profile", ParameterObject("btn", "manage_consent")
        )
        userSettingsHelper.manageConsent()
    }

    /**
     * The theme event carries only btn=theme. The chosen SystemThemeType is passed on to
     * changeSystemTheme but not logged.
     */
    fun changeTheme(systemThemeType: SystemThemeType) {
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            "ui_profile", ParameterObject("btn", "theme")
        )
        userSettingsHelper.changeSystemTheme(systemThemeType)
    }

    /**
     * The result comes straight from the helper and is nullable, so callers must handle null.
     */
    fun getActiveSystemTheme(): SystemThemeType? {
        return userSettingsHelper.activeSystemTheme
    }

    fun isConsentAvailable(): Boolean {
        return userSettingsHelper.isConsentAvailable()
    }
}

package components.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.AppFlowHelper
import data.ConnectionHelper
import data.FirebaseAuthHelper
import data.FirebaseFirestoreAuthMediatorHelper
import data.LocalizationHelper
import data.ToastHelper
import data.ads.admob.AdsManager
import data.ads.admob.adinterface.AdState
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import domain.music_player.MusicService
import domain.utils.Utils
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * ViewModel for the main application screen.
 *
 * Manages the application's state and business logic, acting as a bridge between
 * the UI and the underlying data/domain layers. It exposes various states and functions
 * from helper classes to the UI components.
 *
 * @property firestoreAuthMediatorHelper Manages interactions with Firestore and Authentication.
 * @property appFlowHelper Manages the overall application flow and navigation.
 * @property adsManager Manages the display of advertisements.
 * @property musicService Provides access to music playback state and controls.
 * @property toastHelper Displays toast messages.
 * @property appEventsHelper Logs analytics events.
 * @property utils Provides utility functions and UI state management.
 * @property localizationHelper Manages language localization.
 * @property connectionHelper Monitors network connectivity.
 * @property firebaseAuthHelper Provides authentication-related state and actions.
 */
class AppViewModel(
    val firestoreAuthMediatorHelper: FirebaseFirestoreAuthMediatorHelper,
    val appFlowHelper: AppFlowHelper,
    val adsManager: AdsManager,
    val musicService: MusicService,
    val toastHelper: ToastHelper,
    val appEventsHelper: AppEventsHelper,
    val utils: Utils,
    val localizationHelper: LocalizationHelper,
    val connectionHelper: ConnectionHelper,
    val firebaseAuthHelper: FirebaseAuthHelper,
) : ViewModel() {

    /** StateFlow representing the remaining time for the rewarded video cooling-off period. */
    val remainingCoolingRewardedVideoTimeState = utils.remainingCoolingRewardedVideoTimeState

    /** StateFlow indicating if a song deletion is currently in progress. */
    val deleteSongInProgress = firestoreAuthMediatorHelper.getFirestoreHelper.deleteSongInProgress

    /** StateFlow indicating if processing a user reward is in progress. */
    val processingUserRewardInProgress =
        firestoreAuthMediatorHelper.getFirestoreHelper.processingUserRewardInProgress

    /** StateFlow indicating if the sign-in process is in progress. */
    val signInInInProgress = firestoreAuthMediatorHelper.getAuthHelper.loginInProgress

    /** StateFlow indicating if the sign-out process is in progress. */
    val signOutInInProgress = firestoreAuthMediatorHelper.getAuthHelper.signOutInInProgress

    /** StateFlow indicating if the status changed to premium. */
    val showChangedStatusToPremium =
        firestoreAuthMediatorHelper.getFirestoreHelper.showUserChangedStatusToPremium

    /** SharedFlow emitting an event to take the user to the home screen after sign-in/sign-out. */
    val takeUserToHomeScreenAfterSingInSignOut =
        firestoreAuthMediatorHelper.getAuthHelper.takeUserToHomeScreenAfterSignInSignOut

    /** SharedFlow emitting an event to show the user pending reward coins. */
    val showUserPendingRewardCoins =
        firestoreAuthMediatorHelper.getAuthHelper.showUserPendingRewardCoins

    /** Dismisses the premium status notification screen. */
    fun dismissStatusPremiumScreen() {
        // This writes the helper's shared flow directly. Every collector of
        // showUserChangedStatusToPremium sees the dismissal, not just this screen.
        firestoreAuthMediatorHelper.getFirestoreHelper.showUserChangedStatusToPremium.value = false
    }

    /** Returns the user's premium status as a string for notification purposes. */
    fun returnTextForPremiumStatusNotification(): String {
        // Reads a snapshot of userPremiumState when called. The returned text does not follow
        // later changes, and its form is whatever toString gives for that value.
        return firestoreAuthMediatorHelper.getFirestoreHelper.userPremiumState.value.toString()
    }

    /**
     * Loads a rewarded video and shows it once it has loaded, waiting at most 10 seconds. The coins
     * themselves reach the host through adsManager.rewardUser. onRewardGranted runs when the reward
     * comes, onTimeNotCompleted when the video closes without it, and onFail when none loads.
     */
    fun watchRewardedVideoForTags(onRewardGranted: () -> Unit, onTimeNotCompleted: () -> Unit, onFail: () -> Unit) {
        viewModelScope.launch {
            adsManager.loadRewardedAd()
            val loaded = withTimeoutOrNull(10000) {
                while (adsManager.rewardedAd.value.adState.value != AdState.Loaded) {
                    delay(500)
                }
            } != null
            if (!loaded) {
                toastHelper.toast("Sorry no available offers at the moment, please try later or Go pro")
                onFail()
                return@launch
            }
            val reward = async { adsManager.rewardUser.first() }
            adsManager.showRewardedAd()
            // The closed ad is destroyed, which leaves the Loaded state. A reward granted after the
            // close is emitted right after it, hence the short wait.
            adsManager.rewardedAd.value.adState.first { it != AdState.Loaded }
            if (withTimeoutOrNull(1000) { reward.await() } != null) {
                onRewardGranted()
            } else {
                reward.cancel()
                onTimeNotCompleted()
            }
        }
    }

    /**
     * Exits the application.
     * Delegates to the [AppFlowHelper] for actual exit logic.
     */
    fun exitApp() {
        appFlowHelper.exitApp()
    }

    /**
     * Logs a first-time user experience (FTUE) event.
     * Only logs if it's the user's first app entry.
     *
     * @param ftuStep The value of the `ftu_steps` parameter, indicating the current step in FTUE.
     */
    fun logFtuEvent(ftuStep: String) {
        // appEntryNum is a Long, hence the 1L comparison. Only the first app entry sends FTUE
        // events. From the second entry on, every step is silently dropped, even steps the user
        // never reached before.
        if (utils.appEntryNum == 1L) {
            // Sent to both Firebase and AppsFlyer with the flag set to true, where logEvent passes
            // false. Every step shares the event name ftue1 and is told apart only by ftu_steps.
            // The time spent is read at call time, so it is cumulative seconds in the app.
            appEventsHelper.logFtuEvent(
                listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
                true,
                "ftue1",
                ParameterObject("ftu_steps", ftuStep),
                ParameterObject("ftu_time_spent", utils.getTotalTimeSpentInAppInSeconds())
            )
        }
    }

    /**
     * Logs a regular application event.
     *
     * @param eventName The name of the event.
     * @param parameterObject Optional parameters associated with the event.
     */
    fun logEvent(eventName: String, vararg parameterObject: ParameterObject) {
        // The spread operator forwards each ParameterObject as a separate argument rather than the
        // array as one value. With no parameters, the event is still sent, just without any.
        appEventsHelper.logEvent(
            listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            false,
            eventName,
            *parameterObject
        )
    }


}

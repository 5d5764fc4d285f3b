package components.viewmodel

import androidx.lifecycle.ViewModel
import data.AppFlowHelper
import data.FirebaseFirestoreAuthMediatorHelper
import data.ToastHelper
import data.ads.admob.AdsManager
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import data.remoteconfig.RemoteConfigHelper
import domain.utils.Utils

/**
 * ViewModel for displaying a fullscreen advertisement upon app entry.
 *
 * This ViewModel is responsible for logging FTUE (First Time User Experience) events
 * related to ad impressions.
 *
 * @property firestoreAuthMediatorHelper Manages interactions with Firestore and Authentication.
 * @property appFlowHelper Manages the overall application flow and navigation.
 * @property adsManager Manages the display of advertisements.
 * @property toastHelper Displays toast messages.
 * @property appEventsHelper Logs analytics events.
 * @property utils Provides utility functions.
 * @property remoteConfigHelper Manages remote configuration settings.
 */
class EntryFullscreenAdViewModel(
    val firestoreAuthMediatorHelper: FirebaseFirestoreAuthMediatorHelper,
    val appFlowHelper: AppFlowHelper,
    val adsManager: AdsManager,
    val toastHelper: ToastHelper,
    val appEventsHelper: AppEventsHelper,
    val utils: Utils,
    val remoteConfigHelper: RemoteConfigHelper,
) : ViewModel() {

    /**
     * Logs an FTUE event indicating an ad impression has occurred.
     *
     * This event is only logged if it's the user's first app entry.
     */
    fun logFtuEvent() {
        // Same first-entry rule as AppViewModel.logFtuEvent. On any later entry, the ad impression
        // is not recorded as an FTUE step.
        if (utils.appEntryNum == 1L) {
            // The step value is fixed here, and the event name ftue1 is shared with the other FTUE
            // steps. This impression is therefore distinguished only by ftu_steps, alongside
            // cumulative seconds read at call time.
            appEventsHelper.logFtuEvent(
                listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
                true,
                "ftue1",
                ParameterObject("ftu_steps", "004_ad_impression"),
                ParameterObject("ftu_time_spent", utils.getTotalTimeSpentInAppInSeconds())
            )
        }
    }

}

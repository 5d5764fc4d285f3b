/*
 * Answers the startup loader's questions from remote config: whether to show the purchase offer on
 * start, whether to show it before the entry ad, and whether that ad is enabled. It also logs
 * first-launch onboarding steps.
 */
package components.viewmodel

import androidx.lifecycle.ViewModel
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import data.remoteconfig.RemoteConfigHelper
import domain.utils.Utils

class LoaderViewModel(
    private val remoteConfigHelper: RemoteConfigHelper,
    private val appEventsHelper: AppEventsHelper,
    private val utils: Utils
) : ViewModel() {
    fun isGoProOnStartEnabled() =
        remoteConfigHelper.getPurchaseOfferConfiguration().on_start_offer_enabled

    fun isGoProBeforeAd() = remoteConfigHelper.getPurchaseOfferConfiguration().offers_before_ad

    fun isEntryAdEnabled() = remoteConfigHelper.adsOnStartConfiguration.enabled

    fun logFtuEvent(ftuStep: String) {
        // Logs only when the app entry count is exactly 1, so on later entries the call does
        // nothing. Each event is "ftue1" sent to Firebase and AppsFlyer, carrying the step name
        // and the total seconds spent in the app.
        if (utils.getAppEntryNum() == 1L) {
            appEventsHelper.logFtuEvent(
                listOf(
                    AnalyticsType.Firebase,
                    AnalyticsType.AppsFlyer
                ), true,
                "ftue1",
                ParameterObject(
                    "ftu_steps",
                    ftuStep
                ),
                ParameterObject(
                    "ftu_time_spent",
                    utils.getTotalTimeSpentInAppInSeconds()
                )
            )
        }
    }
}

/*
 * Requests the screen-change interstitial ad, then the bottom native ad, in that order.
 */
package unnamed

import components.viewmodel.AppViewModel
import data.ads.admob.adinterface.AdPlacement

suspend fun loadScreenChangeAds(appViewModel: AppViewModel)
{
    appViewModel.adsManager.loadInterstitial(AdPlacement.screen_change)
    appViewModel.adsManager.loadBottomNative()
}

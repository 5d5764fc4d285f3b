/*
 * Loads the screen-change interstitial, then the bottom native ad, through the ads manager.
 */
package unnamed

import components.viewmodel.AppViewModel
import data.ads.admob.adinterface.AdPlacement

public suspend fun loadScreenAds(appViewModel: AppViewModel) {
    appViewModel.adsManager.loadInterstitial(AdPlacement.screen_change)
    appViewModel.adsManager.loadBottomNative()
}

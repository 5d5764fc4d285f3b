/*
 * Suspend effect that asks the app's ads manager to preload the full-screen native ad and the
 * start-placement interstitial.
 */
package unnamed

import components.viewmodel.AppViewModel
import data.ads.admob.adinterface.AdPlacement
import kotlinx.coroutines.CoroutineScope

class LoadStartAdsEffect(
    val appViewModel: AppViewModel
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        appViewModel.adsManager.loadFullScreenNative()
        appViewModel.adsManager.loadInterstitial(AdPlacement.start)
    }
}

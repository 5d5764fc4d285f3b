/*
 * Picks at most one startup ad, either a full-screen native ad or an interstitial, or dismisses
 * straight away. The choice depends on the subscription status, the ads' load states and a
 * remote-config ordering flag. A one-time effect takes a snapshot of those states and sets
 * showNative or showInterstitial. An interstitial is shown from that effect and followed by
 * dismissClicked. A native ad is rendered further down, and its close action is wired to
 * dismissClicked. A full-size clickable Box swallows touches on the screen beneath.
 */
package components.ads

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import components.viewmodel.EntryFullscreenAdViewModel

import data.BackPressHandler
import data.ads.admob.adinterface.AdState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun EntryFullScreenAd(dismissClicked: () -> Unit = {}) {

    val scope = rememberCoroutineScope()
    val viewModel = koinViewModel<EntryFullscreenAdViewModel>()
    // Subscribed users skip ads entirely: the effect below calls dismissClicked without checking
    // any ad state.
    val userIsSubscribed by viewModel.firestoreAuthMediatorHelper.getFirestoreHelper.userIsSubscribed.collectAsState()
    val fullScreenNativeAd = viewModel.adsManager.fullscreenNativeAd.value
    val fullscreenNativeState by fullScreenNativeAd.adState.collectAsState()
    val interstitialAd = viewModel.adsManager.interstitialAd.value
    val interstitialState by interstitialAd.adState.collectAsState()
    // When true, the native ad wins if both ads are loaded; otherwise the interstitial does.
    val isNativeFirst = viewModel.remoteConfigHelper.adsOnStartConfiguration.native_first
    // These flags use plain remember, so unlike showNative they reset after a configuration
    // change.
    var fullScreenAdIsLoaded by remember { mutableStateOf(false) }
    var interstitialIsLoaded by remember { mutableStateOf(false) }
    var showInterstitial by remember { mutableStateOf(false) }

    // used to show the native ad immediately, if interstitial is not shown first.
    var showNative by rememberSaveable { mutableStateOf(false) }

    val adDisplayedAndDismissed = remember {
        mutableStateOf(false)
    }

    if (!adDisplayedAndDismissed.value) {
        // Keyed on Unit, so load states are read once per entry into composition; an ad that
        // finishes loading afterwards is not picked up here.
        LaunchedEffect(Unit) {

            when {
                userIsSubscribed -> {
                    dismissClicked()
                }

                else -> {
                    // For example, native_first false with both states Loaded gives
                    // showInterstitial true and leaves showNative false.
                    fullScreenAdIsLoaded = (fullscreenNativeState == AdState.Loaded)
                    interstitialIsLoaded = (interstitialState == AdState.Loaded)
                    showInterstitial = false
                    showNative = false

                    when {
                        isNativeFirst -> {
                            // With no else branch, if neither ad is loaded both flags stay false,
                            // which leads to the dismiss branch below.
                            when {
                                fullScreenAdIsLoaded -> {
                                    showNative = true
                                }

                                interstitialIsLoaded -> {
                                    showInterstitial = true
                                }
                            }

                        }

                        else -> {
                            when {
                                interstitialIsLoaded -> {
                                    showInterstitial = true
                                }

                                fullScreenAdIsLoaded -> {
                                    showNative = true
                                }
                            }

                        }
                    }

                    // both ads aren't showing dismiss
                    when {
                        showInterstitial || showNative -> {
                            when {
                                // A native selection needs no action in this effect; it is
                                // rendered below and dismisses through its close callback.
                                showInterstitial -> {
                                    viewModel.logFtuEvent()
                                    scope.launch {
                                        viewModel.adsManager.showInterstitialOnStart()
                                        // Dismissal waits 500 ms after showInterstitialOnStart
                                        // returns.
                                        delay(500)
                                        dismissClicked()
                                    }
                                }
                            }
                        }

                        else -> {
                            dismissClicked()
                        }
                    }
                }
            }
        }
    }

    // Back press dismisses when no ad is showing.
    BackPressHandler().RegisterHandler {
        // While an ad is selected, back presses are ignored, so the user must close the ad itself.
        if(!showInterstitial && !showNative) {
            dismissClicked()
        }
    }

    // Surface to block ui over entry.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable {}
    )

    when {
        showNative -> {
            viewModel.logFtuEvent()

            // Keyed on dismissClicked, so the close lambda keeps the same identity across
            // recompositions unless the callback changes.
            val onClose = remember(dismissClicked) { { dismissClicked() } }
            val composable = viewModel.adsManager.fullscreenNativeAd.value.nativeAdViewComposable

            composable.RenderView(onClose)
        }
    }
}

/*
 * Builds the app's root screen: one composable holds the navigation graph, the footer bar, the
 * modal sheets and the full-screen loaders. State flows from AppViewModel are collected here once.
 * Those values and locally remembered MutableState holders are passed by reference into each
 * destination, so a destination can raise a flag such as the sign-up or no-internet sheet and this
 * composable reacts. Collectors started once in LaunchedEffect(Unit) feed reward counts,
 * pending-coin offers and connectivity changes into the same holders. Navigation starts at the
 * loader route, and the footer appears only on the Tags, MyWorks, GoPro and UserProfile routes.
 */
package unnamed

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.bg_dark
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import components.NavigationBar
import components.newui.LoaderForRequestInProgress
import components.newui.PremiumStatusUserScreen
import components.newui.SimpleTextLoader
import components.viewmodel.AppViewModel
import components.viewmodel.GenerateViewModel
import components.viewmodel.SubsDetailsViewModel
import data.ads.admob.adinterface.AdState
import data.events.ParameterObject
import domain.model.AiCreationData
import domain.model.Song
import domain.model.aiCreationDataSaver
import domain.model.songDataSaver
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

internal object AppNavHost {
  /**
   * Declared as an operator invoke so callers use the object like a composable function,
   * AppNavHost(). The opt-in is required by ModalBottomSheet and rememberModalBottomSheetState.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  operator fun invoke() {
    // Tied to this root composition, so work launched here is cancelled only when AppNavHost
    // leaves composition, not when a single destination or conditional block does.
    val appCoroutineScope = rememberCoroutineScope()
    val appViewModel = koinViewModel<AppViewModel>()
    val navController = rememberNavController()
    // The State object itself is handed to takeUserToHomeEffect, which is launched once. A
    // captured plain entry would stay fixed at the value seen at launch.
    val currentBackStackEntryState = navController.currentBackStackEntryAsState()
    val currentBackStackEntry by currentBackStackEntryState
    currentBackStackEntry?.lifecycle
    // Records whether the sign-up sheet was requested from the automatic generation path.
    // Dismissing the sheet resets it to false.
    val lastInvokeFromAutoGenerateState = remember { mutableStateOf(false) }
    var lastInvokeFromAutoGenerate by lastInvokeFromAutoGenerateState
    val remainingCoolingRewardedVideoTime = appViewModel.remainingCoolingRewardedVideoTimeState.collectAsState()
    val processingUserRewardInProgress by appViewModel.processingUserRewardInProgress.collectAsState()
    val isUserOnline = appViewModel.connectionHelper.userIsOnline.collectAsState()
    val signInInProgress by appViewModel.signInInInProgress.collectAsState()
    val signOutInProgress by appViewModel.signOutInInProgress.collectAsState()
    val deleteSongInProgress by appViewModel.deleteSongInProgress.collectAsState()
    val showChangedStatusToPremium by appViewModel.showChangedStatusToPremium.collectAsState()
    val footerNativeState by appViewModel.adsManager.bottomNativeAd.value.adState.collectAsState()
    val isUserSubscribedState = appViewModel.firestoreAuthMediatorHelper.getFirestoreHelper.userIsSubscribed.collectAsState()
    val isUserSubscribed by isUserSubscribedState
    // The footer native ad is shown only once loaded and only for users without a subscription
    val footerNativeAdVisible by remember(footerNativeState, isUserSubscribed) {
      derivedStateOf { footerNativeState == AdState.Loaded && !isUserSubscribed }
    }
    // Holds a lambda, starting as a no-op. The same holder goes to TagsDestination and to
    // UnlockPendingCoinsAction, so both see whichever lambda was stored last.
    val performAutomaticGenerationState = remember { mutableStateOf<() -> Unit>({}) }
    // Marks a rewarded video started from the "set as" path. It is read and cleared in the same
    // composition that consumes a reward.
    val lastRewradedInvokeFromSetAsState = remember { mutableStateOf(false) }
    var lastRewradedInvokeFromSetAs by lastRewradedInvokeFromSetAsState
    // The rememberSaveable holders survive activity recreation. The two model types need their
    // custom savers to be stored in saved state.
    val availableTagsResponseFromApi = rememberSaveable { mutableStateOf<String?>(null) }
    val requestInProgress = rememberSaveable { mutableStateOf(false) }
    val tagRequestInProgressState = rememberSaveable { mutableStateOf(false) }
    val tagRequestInProgress by tagRequestInProgressState
    val deleteAccountInProgressState = rememberSaveable { mutableStateOf(false) }
    val deleteAccountInProgress by deleteAccountInProgressState
    val aiCreationData = rememberSaveable(stateSaver = aiCreationDataSaver) { mutableStateOf(AiCreationData()) }
    val songData = rememberSaveable(stateSaver = songDataSaver) { mutableStateOf(Song()) }
    // Unlike the saveable holders above, these plain remember holders reset to false or 0 after
    // activity recreation.
    val watchingVideoLoaderState = remember { mutableStateOf(false) }
    val watchingVideoLoader by watchingVideoLoaderState
    val showRewardedVideoOffer = remember { mutableStateOf(false) }
    val earnedRewardCountState = remember { mutableStateOf(0) }
    var earnedRewardCount by earnedRewardCountState
    val showNoInternetBottomSheetState = remember { mutableStateOf(false) }
    var showNoInternetBottomSheet by showNoInternetBottomSheetState
    val showSignUpBottomsheetState = remember { mutableStateOf(false) }
    var showSignUpBottomsheet by showSignUpBottomsheetState
    // Keyed on the flag, so it restarts on every change and only prints the new value.
    LaunchedEffect(signInInProgress) {
      println("Sign in in progress: $signInInProgress")
    }
    val isComposed = remember { mutableStateOf(false) }
    // The effect block must return a DisposableEffectResult, which ComposedStateDisposable
    // supplies. With the Unit key it runs once on entry and disposes once on exit.
    DisposableEffect(Unit) {
      ComposedStateDisposable(isComposed)
    }
    LaunchedEffect(Unit) {
      // The one reward collector for this composition. It writes earnedRewardCountState, and a
      // positive value there triggers the consumption block further down.
      RewardUserCollector(appViewModel, isComposed, earnedRewardCountState)
    }
    // skipPartiallyExpanded makes the sheet open fully, with no half-expanded stop.
    val noInternetSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This flow only ever opens the sheet. Coming back online does not close it. Only a dismiss,
    // or its button that opens the Wi-Fi settings, closes it.
    LaunchedEffect(Unit) {
      appViewModel.connectionHelper.userIsOnline.collect { online ->
        if (!online) {
          showNoInternetBottomSheet = true
        }
      }
    }
    LaunchedEffect(Unit) {
      // Receives the same holder that the sheet below, the footer and several destinations also
      // write.
      NoInternetCollector(appViewModel, showNoInternetBottomSheetState)
    }
    if (showNoInternetBottomSheet) {
      // The sheet exists only while the flag is true. Dismissing it clears the flag, which removes
      // the sheet from composition.
      ModalBottomSheet(
        onDismissRequest = { showNoInternetBottomSheet = false },
        sheetState = noInternetSheetState,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
      ) {
        NoInternetSheet(appViewModel, showNoInternetBottomSheetState)
      }
    }
    // A pending reward is consumed once and handed over to the unlock of the pending coins
    if (earnedRewardCount > 0) {
      // Reset happens during composition, before the launch. The write causes another
      // recomposition, and with the count at 0 this block is skipped. Otherwise every
      // recomposition would launch another unlock.
      val reward = earnedRewardCount
      earnedRewardCount = 0
      // A reward earned through the "set as" path only clears that flag. Any other reward runs
      // the automatic generation once the pending coins are unlocked.
      val rewardedForGeneration = mutableStateOf(!lastRewradedInvokeFromSetAs)
      lastRewradedInvokeFromSetAs = false
      // Uses appCoroutineScope rather than LaunchedEffect. A LaunchedEffect here would be
      // cancelled as soon as the count reset removes this block from composition.
      appCoroutineScope.launch {
        UnlockPendingCoinsAction(appViewModel, reward, rewardedForGeneration, performAutomaticGenerationState)
      }
    }
    LaunchedEffect(Unit) {
      // Shares showRewardedVideoOffer with TagsDestination, which gets the same holder.
      PendingRewardCoinsCollector(appViewModel, showRewardedVideoOffer)
    }
    LaunchedEffect(Unit) {
      takeUserToHomeEffect(appViewModel, navController, currentBackStackEntryState)
    }
    val signUpSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (showSignUpBottomsheet) {
      // Copied to a plain value before the sheet is built. The dismiss handler below clears the
      // holder, but this composition still passes the value it started with.
      val invokedFromAutoGenerate = lastInvokeFromAutoGenerate
      ModalBottomSheet(
        onDismissRequest = {
          showSignUpBottomsheet = false
          lastInvokeFromAutoGenerate = false
        },
        sheetState = signUpSheetState,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
      ) {
        // invoke(this) passes the sheet's ColumnScope. Destinations below follow the same pattern
        // with the animated scope and the NavBackStackEntry.
        SignUpSheetContent(
          appViewModel = appViewModel,
          signInSequenceWithAutoGenerate = invokedFromAutoGenerate,
          showSignUpBottomsheet = showSignUpBottomsheetState,
          lastInvokeFromAutoGenerate = lastInvokeFromAutoGenerateState,
        ).invoke(this)
      }
    }
    // Children of the Box are drawn in order. The background image comes first, then the Column
    // with screens and footer, then the overlays on top.
    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
      // FillBounds stretches the image to the full Box, ignoring its aspect ratio.
      Image(
        painter = painterResource(Res.drawable.bg_dark),
        contentDescription = "",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds,
      )
      Column(modifier = Modifier.fillMaxSize()) {
        // NavHost is the only weighted child in the Column. After the unweighted footer is
        // measured, it takes all remaining height, whatever the 0.9 value. Screens fade in over
        // 300 ms, and the leaving screen disappears at once (0 ms).
        NavHost(
          navController = navController,
          startDestination = LoaderScreenArgs,
          modifier = Modifier.weight(0.9f),
          enterTransition = { fadeIn(animationSpec = tween(300)) },
          exitTransition = { fadeOut(animationSpec = tween(0)) },
          popEnterTransition = { fadeIn(animationSpec = tween(300)) },
          popExitTransition = { fadeOut(animationSpec = tween(0)) },
        ) {
          // Routes are type-safe classes. Each destination class receives shared state and is
          // invoked with the AnimatedContentScope and the back stack entry.
          composable<LoaderScreenArgs> {
            LoaderDestination(
              appViewModel = appViewModel,
              navController = navController,
              isUserSubscribed = isUserSubscribedState,
              isComposed = isComposed,
            ).invoke(this, it)
          }
          // aiCreationData, songData and requestInProgress are the same holders given to MyWorks
          // and the generating-song screen. This is how those screens share one creation in
          // progress.
          composable<TagsScreenArgs> {
            TagsDestination(
              appViewModel = appViewModel,
              remainingCoolingRewardedVideoTime = remainingCoolingRewardedVideoTime,
              availableTagsResponseFromApi = availableTagsResponseFromApi,
              isUserOnline = isUserOnline,
              showRewardedVideoOffer = showRewardedVideoOffer,
              aiCreationData = aiCreationData,
              navController = navController,
              requestInProgress = requestInProgress,
              isComposed = isComposed,
              songData = songData,
              showNoInternetBottomSheet = showNoInternetBottomSheetState,
              showSignUpBottomsheet = showSignUpBottomsheetState,
              tagRequestInProgress = tagRequestInProgressState,
              appCoroutineScope = appCoroutineScope,
              performAutomaticGeneration = performAutomaticGenerationState,
              lastInvokeFromAutoGenerate = lastInvokeFromAutoGenerateState,
              watchingVideoLoader = watchingVideoLoaderState,
              lastRewradedInvokeFromSetAs = lastRewradedInvokeFromSetAsState,
            ).invoke(this, it)
          }
          // Unlike the other routes, MyWorksScreen takes the scope and entry as named parameters
          // instead of through invoke.
          composable<MyWorksArgs> {
            MyWorksScreen(
              scope = this,
              entry = it,
              appViewModel = appViewModel,
              navController = navController,
              isComposed = isComposed,
              isUserOnline = isUserOnline,
              aiCreationData = aiCreationData,
              songData = songData,
              requestInProgress = requestInProgress,
              showNoInternetBottomSheet = showNoInternetBottomSheetState,
              showSignUpBottomsheet = showSignUpBottomsheetState,
            )
          }
          composable<UserProfileArgs> {
            UserProfileDestination(
              appViewModel = appViewModel,
              navController = navController,
              showNoInternetBottomSheet = showNoInternetBottomSheetState,
              showSignUpBottomsheet = showSignUpBottomsheetState,
            ).invoke(this, it)
          }
          composable<AccountDetailsArgs> {
            AccountDetailsDestination(
              navController = navController,
              appViewModel = appViewModel,
              showNoInternetBottomSheet = showNoInternetBottomSheetState,
            ).invoke(this, it)
          }
          composable<SubscriptionDetailedArgs> {
            SubsDetailsDestination(navController = navController).invoke(this, it)
          }
          composable<DeleteAccArgs> {
            // The holder passed here also drives the "Deleting account" loader drawn over the
            // whole screen below.
            DeleteAccountDestination(
              navController = navController,
              deleteAccountInProgress = deleteAccountInProgressState,
              appCoroutineScope = appCoroutineScope,
            ).invoke(this, it)
          }
          composable<GoProArgs> {
            GoProDestination(navController = navController).invoke(this, it)
          }
          composable<GeneratingSongArgs> {
            // Shares the creation and song holders with Tags and MyWorks, and shares the
            // no-internet flag with the sheet above.
            GeneratedSongDestination(
              aiCreationData = aiCreationData,
              requestInProgress = requestInProgress,
              songData = songData,
              navController = navController,
              appViewModel = appViewModel,
              isUserOnline = isUserOnline,
              showNoInternetBottomSheet = showNoInternetBottomSheetState,
            ).invoke(this, it)
          }
        }
        // The footer takes sign-in and subscription state from GenerateViewModel.
        // footerNativeAdVisible above instead uses the Firestore helper's subscription flow.
        val generateViewModel = koinViewModel<GenerateViewModel>()
        val isUserSignedIn by generateViewModel.isUserSignedIn.collectAsState()
        val userIsSubscribed = generateViewModel.isUserSubscribed.collectAsState().value
        val currentDestination = currentBackStackEntry?.destination
        // Destination is null before the graph has its first entry, and then no footer is shown.
        val onFooterRoute = currentDestination != null && (currentDestination.hasRoute<TagsScreenArgs>() ||
          currentDestination.hasRoute<MyWorksArgs>() || currentDestination.hasRoute<GoProArgs>() ||
          currentDestination.hasRoute<UserProfileArgs>())
        // An interstitial is shown only when leaving MyWorks, UserProfile or GoPro.
        val onCreateClicked = {
          if (currentBackStackEntry?.destination?.hasRoute<MyWorksArgs>() == true) {
            appViewModel.adsManager.showInterstitialOnScreenChange()
          } else if (currentBackStackEntry?.destination?.hasRoute<UserProfileArgs>() == true) {
            appViewModel.adsManager.showInterstitialOnScreenChange()
          } else if (currentBackStackEntry?.destination?.hasRoute<GoProArgs>() == true) {
            appViewModel.adsManager.showInterstitialOnScreenChange()
          }
          navController.navigate(TagsScreenArgs) {
            launchSingleTop = true
            popUpTo(TagsScreenArgs) { inclusive = false }
          }
          appViewModel.logEvent("ui_footer", ParameterObject("btn", "create"))
        }
        // Example: from Tags → GoPro, the stack becomes Tags → MyWorks, because everything above
        // Tags is popped first.
        val onCreationsClicked = {
          navController.navigate(MyWorksArgs) {
            launchSingleTop = true
            popUpTo(TagsScreenArgs) { inclusive = false }
          }
          appViewModel.logEvent("ui_footer", ParameterObject("btn", "creations"))
        }
        // Subscribers go to their profile, flagged as opened from the footer. Everyone else goes
        // to GoPro with the "footer" source argument.
        val upgradeScreenClicked = {
          if (userIsSubscribed) {
            navController.navigate(UserProfileArgs(true)) {
              launchSingleTop = true
              popUpTo(TagsScreenArgs) { inclusive = false }
            }
            appViewModel.logEvent("ui_footer", ParameterObject("btn", "profile"))
          } else {
            navController.navigate(GoProArgs("footer")) {
              launchSingleTop = true
              popUpTo(TagsScreenArgs) { inclusive = false }
            }
            appViewModel.logEvent("ui_footer", ParameterObject("btn", "upgrade"))
          }
        }
        // True only when the current route is UserProfile and its decoded entryFromFooter argument
        // is true. A profile opened elsewhere gives false.
        val profileEntryFromFooter = currentBackStackEntry
          ?.takeIf { it.destination.hasRoute<UserProfileArgs>() }?.toRoute<UserProfileArgs>()?.entryFromFooter == true
        val goProShownToFreeUser = currentDestination?.hasRoute<GoProArgs>() == true && !userIsSubscribed
        if (onFooterRoute || profileEntryFromFooter || goProShownToFreeUser) {
          Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
          ) {
            // On GoPro for a free user, the bar stays but the native ad above it is hidden.
            if (footerNativeAdVisible && !goProShownToFreeUser) {
              appViewModel.adsManager.bottomNativeAd.value.nativeAdViewComposable.RenderView {}
            }
            // The third button checks, in order: offline opens the no-internet sheet, signed-in
            // runs upgradeScreenClicked, otherwise the sign-up sheet opens. Connectivity is read
            // from the flow's current value at tap time.
            NavigationBar(
              onCreateClicked,
              onCreationsClicked,
              {
                if (!appViewModel.connectionHelper.userIsOnline.value) {
                  showNoInternetBottomSheet = true
                } else if (isUserSignedIn) {
                  upgradeScreenClicked()
                } else {
                  showSignUpBottomsheet = true
                }
              },
              currentBackStackEntry?.destination?.route,
              userIsSubscribed,
              profileEntryFromFooter,
            )
          }
        }
      }
      // Overlays stack in declaration order. If signInInProgress and deleteSongInProgress are both
      // true, the song loader is drawn on top.
      if (deleteAccountInProgress) {
        SimpleTextLoader("Deleting account")
      }
      if (tagRequestInProgress) {
        LoaderForRequestInProgress()
      }
      if (processingUserRewardInProgress) {
        SimpleTextLoader("Waiting for your reward")
      }
      if (signInInProgress) {
        SimpleTextLoader("Connecting to your account...")
      }
      if (signOutInProgress) {
        SimpleTextLoader("Logging Out...")
      }
      if (deleteSongInProgress) {
        LoaderForRequestInProgress()
      }
      // Both premium flows are collected on every composition, even while the premium screen is
      // not shown.
      val subsDetailsViewModel = koinViewModel<SubsDetailsViewModel>()
      val premiumState by subsDetailsViewModel.premiumState.collectAsState()
      val subsReward by subsDetailsViewModel.subsReward.collectAsState()
      if (showChangedStatusToPremium) {
        // The dismiss action navigates back to Tags. It then runs DismissPremiumStatusEffect on
        // appCoroutineScope, so the work continues after the flag turns false and this screen
        // leaves composition.
        PremiumStatusUserScreen(
          appViewModel.returnTextForPremiumStatusNotification(),
          {
            navController.navigate(TagsScreenArgs) {
              launchSingleTop = true
              popUpTo(TagsScreenArgs) { inclusive = false }
            }
            appCoroutineScope.launch {
              DismissPremiumStatusEffect(appViewModel).run()
            }
          },
          subsReward,
          premiumState,
        )
      }
      // Declared last, so this loader covers every other overlay, including the premium status
      // screen.
      if (watchingVideoLoader) {
        SimpleTextLoader("Loading your special free rewarded video offer...")
      }
    }
  }
}

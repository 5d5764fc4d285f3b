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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import components.newui.AccountDetailsScreen
import components.newui.DeleteAccountScreen
import components.newui.GeneratingSongScreen
import components.newui.GoProScreen
import components.newui.LoaderForRequestInProgress
import components.newui.LoaderScreen
import components.newui.MyWorksScreen
import components.newui.NavigationBar
import components.newui.NoInternetBottomSheetContent
import components.newui.PremiumStatusUserScreen
import components.newui.SignUpBottomSheetContent
import components.newui.SimpleTextLoader
import components.newui.SubscriptionDetailedScreen
import components.newui.TagsScreen
import components.newui.UserProfileScreen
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

internal object ComposableSingletonsAppKt1 {
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  operator fun invoke() {
    val appCoroutineScope = rememberCoroutineScope()
    val appViewModel = koinViewModel<AppViewModel>()
    val navController = rememberNavController()
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    currentBackStackEntry?.lifecycle
    var lastInvokeFromAutoGenerate by remember { mutableStateOf(false) }
    val remainingCoolingRewardedVideoTime by appViewModel.remainingCoolingRewardedVideoTimeState.collectAsState()
    val processingUserRewardInProgress by appViewModel.processingUserRewardInProgress.collectAsState()
    val isUserOnline by appViewModel.connectionHelper.userIsOnline.collectAsState()
    val signInInProgress by appViewModel.signInInInProgress.collectAsState()
    val signOutInProgress by appViewModel.signOutInInProgress.collectAsState()
    val deleteSongInProgress by appViewModel.deleteSongInProgress.collectAsState()
    val showChangedStatusToPremium by appViewModel.showChangedStatusToPremium.collectAsState()
    // `.value` is read once per composition. If the bottom native ad object is replaced, its new
    // state is collected only after this recomposes.
    val footerNativeState by appViewModel.adsManager.bottomNativeAd.value.adState.collectAsState()
    val isUserSubscribed by appViewModel.firestoreAuthMediatorHelper.getFirestoreHelper.userIsSubscribed.collectAsState()
    // The footer native ad is shown only once loaded and only for users without a subscription
    val footerNativeAdVisible by remember(footerNativeState, isUserSubscribed) {
      derivedStateOf { footerNativeState == AdState.Loaded && !isUserSubscribed }
    }
    // This starts as a no-op and is replaced through TagsScreen's callback. A reward that arrives
    // before TagsScreen sets it triggers no generation.
    var performAutomaticGeneration by remember { mutableStateOf<() -> Unit>({}) }
    var lastRewradedInvokeFromSetAs by remember { mutableStateOf(false) }
    // These rememberSaveable values survive configuration changes and recreation. AiCreationData
    // and Song need their custom savers for that. The plain remember values above and below reset
    // instead.
    var availableTagsResponseFromApi by rememberSaveable { mutableStateOf<String?>(null) }
    var requestInProgress by rememberSaveable { mutableStateOf(false) }
    var tagRequestInProgress by rememberSaveable { mutableStateOf(false) }
    var deleteAccountInProgress by rememberSaveable { mutableStateOf(false) }
    // Tags, MyWorks and GeneratingSong share this creation data, so edits on one screen are
    // visible on the others.
    var aiCreationData by rememberSaveable(stateSaver = aiCreationDataSaver) { mutableStateOf(AiCreationData()) }
    var songData by rememberSaveable(stateSaver = songDataSaver) { mutableStateOf(Song()) }
    var watchingVideoLoader by remember { mutableStateOf(false) }
    var showRewardedVideoOffer by remember { mutableStateOf(false) }
    var earnedRewardCount by remember { mutableStateOf(0) }
    var showNoInternetBottomSheet by remember { mutableStateOf(false) }
    var showSignUpBottomsheet by remember { mutableStateOf(false) }
    LaunchedEffect(signInInProgress) {
      println("Sign in in progress: $signInInProgress")
    }
    // This becomes true when the first effect runs after entering composition, and false on
    // disposal. Screens receive it to tell whether this host is currently composed.
    var isComposed by remember { mutableStateOf(false) }
    DisposableEffect(Unit) {
      onDispose { isComposed = false }
    }
    // Setting the flag comes before collect, because collect suspends for as long as the effect
    // lives.
    LaunchedEffect(Unit) {
      isComposed = true
      appViewModel.earnedRewards.collect { earnedRewardCount = it }
    }
    val noInternetSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This flow only ever opens the sheet. Coming back online does not close it. Only a dismiss,
    // or a retry while online, closes it.
    LaunchedEffect(Unit) {
      appViewModel.connectionHelper.userIsOnline.collect { online ->
        if (!online) {
          showNoInternetBottomSheet = true
        }
      }
    }
    if (showNoInternetBottomSheet) {
      ModalBottomSheet(
        onDismissRequest = { showNoInternetBottomSheet = false },
        sheetState = noInternetSheetState,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
      ) {
        NoInternetBottomSheetContent(
          onRetry = {
            if (appViewModel.connectionHelper.userIsOnline.value) {
              showNoInternetBottomSheet = false
            }
          },
        )
      }
    }
    // A pending reward is consumed once and handed over to the view model
    if (earnedRewardCount > 0) {
      // The count is copied and reset to zero during composition, before the coroutine starts, so
      // the recompositions that follow see zero and the same reward is never applied twice.
      val reward = earnedRewardCount
      earnedRewardCount = 0
      appCoroutineScope.launch {
        appViewModel.applyUserReward(reward)
        // A reward earned through the "set as" path only clears that flag. Any other reward runs
        // the automatic generation after the view model has applied it.
        if (lastRewradedInvokeFromSetAs) {
          lastRewradedInvokeFromSetAs = false
        } else {
          performAutomaticGeneration()
        }
      }
    }
    LaunchedEffect(Unit) {
      appViewModel.showRewardedVideoOffer.collect { showRewardedVideoOffer = it }
    }
    LaunchedEffect(Unit) {
      appViewModel.navigateToTags.collect {
        // This skips navigating when Tags is already current, so repeated events do not push
        // duplicate entries. The delegated state is read at the moment each event arrives, not
        // when the effect started.
        if (currentBackStackEntry?.destination?.route != "TagsScreenArgs") {
          navController.navigate(TagsScreenArgs)
        }
      }
    }
    val signUpSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (showSignUpBottomsheet) {
      // The flag is read once per composition of the sheet. Both closing paths reset it, so the
      // next opening starts from false unless a screen sets it again.
      val invokedFromAutoGenerate = lastInvokeFromAutoGenerate
      ModalBottomSheet(
        onDismissRequest = {
          showSignUpBottomsheet = false
          lastInvokeFromAutoGenerate = false
        },
        sheetState = signUpSheetState,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
      ) {
        SignUpBottomSheetContent(
          appViewModel = appViewModel,
          invokedFromAutoGenerate = invokedFromAutoGenerate,
          onDismiss = {
            showSignUpBottomsheet = false
            lastInvokeFromAutoGenerate = false
          },
        )
      }
    }
    // FillBounds stretches the background image to the whole box and ignores its aspect ratio.
    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
      Image(
        painter = painterResource(Res.drawable.bg_dark),
        contentDescription = "",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds,
      )
      Column(modifier = Modifier.fillMaxSize()) {
        // The NavHost is the only weighted child of the Column, so it takes whatever height the
        // footer leaves, whatever the weight value. The outgoing screen vanishes at once (0 ms)
        // while the incoming one fades in over 300 ms.
        NavHost(
          navController = navController,
          startDestination = LoaderScreenArgs,
          modifier = Modifier.weight(0.9f),
          enterTransition = { fadeIn(animationSpec = tween(300)) },
          exitTransition = { fadeOut(animationSpec = tween(0)) },
          popEnterTransition = { fadeIn(animationSpec = tween(300)) },
          popExitTransition = { fadeOut(animationSpec = tween(0)) },
        ) {
          composable<LoaderScreenArgs> {
            LoaderScreen(
              appViewModel = appViewModel,
              navController = navController,
              isUserSubscribed = isUserSubscribed,
              isComposed = isComposed,
            )
          }
          composable<TagsScreenArgs> {
            TagsScreen(
              appViewModel = appViewModel,
              navController = navController,
              appCoroutineScope = appCoroutineScope,
              isComposed = isComposed,
              isUserOnline = isUserOnline,
              remainingCoolingRewardedVideoTime = remainingCoolingRewardedVideoTime,
              availableTagsResponseFromApi = availableTagsResponseFromApi,
              onAvailableTagsResponseChange = { availableTagsResponseFromApi = it },
              aiCreationData = aiCreationData,
              onAiCreationDataChange = { aiCreationData = it },
              songData = songData,
              onSongDataChange = { songData = it },
              requestInProgress = requestInProgress,
              onRequestInProgressChange = { requestInProgress = it },
              onTagRequestInProgressChange = { tagRequestInProgress = it },
              showRewardedVideoOffer = showRewardedVideoOffer,
              onShowRewardedVideoOfferChange = { showRewardedVideoOffer = it },
              onWatchingVideoLoaderChange = { watchingVideoLoader = it },
              lastRewardedInvokeFromSetAs = lastRewradedInvokeFromSetAs,
              onLastRewardedInvokeFromSetAsChange = { lastRewradedInvokeFromSetAs = it },
              performAutomaticGeneration = performAutomaticGeneration,
              onPerformAutomaticGenerationChange = { performAutomaticGeneration = it },
              onLastInvokeFromAutoGenerateChange = { lastInvokeFromAutoGenerate = it },
              onShowNoInternetBottomSheet = { showNoInternetBottomSheet = true },
              onShowSignUpBottomsheet = { showSignUpBottomsheet = true },
            )
          }
          composable<MyWorksArgs> {
            MyWorksScreen(
              appViewModel = appViewModel,
              navController = navController,
              isComposed = isComposed,
              isUserOnline = isUserOnline,
              aiCreationData = aiCreationData,
              onAiCreationDataChange = { aiCreationData = it },
              songData = songData,
              onSongDataChange = { songData = it },
              requestInProgress = requestInProgress,
              onRequestInProgressChange = { requestInProgress = it },
              onShowNoInternetBottomSheet = { showNoInternetBottomSheet = true },
              onShowSignUpBottomsheet = { showSignUpBottomsheet = true },
            )
          }
          composable<UserProfileArgs> {
            UserProfileScreen(
              appViewModel = appViewModel,
              navController = navController,
              onShowNoInternetBottomSheet = { showNoInternetBottomSheet = true },
              onShowSignUpBottomsheet = { showSignUpBottomsheet = true },
            )
          }
          composable<AccountDetailsArgs> {
            AccountDetailsScreen(
              navController = navController,
              appViewModel = appViewModel,
              onShowNoInternetBottomSheet = { showNoInternetBottomSheet = true },
            )
          }
          composable<SubscriptionDetailedArgs> {
            SubscriptionDetailedScreen(navController = navController)
          }
          composable<DeleteAccArgs> {
            DeleteAccountScreen(
              navController = navController,
              appCoroutineScope = appCoroutineScope,
              onDeleteAccountInProgressChange = { deleteAccountInProgress = it },
            )
          }
          composable<GoProArgs> {
            GoProScreen(navController = navController)
          }
          composable<GeneratingSongArgs> {
            GeneratingSongScreen(
              aiCreationData = aiCreationData,
              requestInProgress = requestInProgress,
              onRequestInProgressChange = { requestInProgress = it },
              songData = songData,
              onSongDataChange = { songData = it },
              navController = navController,
              appViewModel = appViewModel,
              isUserOnline = isUserOnline,
              onShowNoInternetBottomSheet = { showNoInternetBottomSheet = true },
            )
          }
        }
        val generateViewModel = koinViewModel<GenerateViewModel>()
        val isUserSignedIn by generateViewModel.isUserSignedIn.collectAsState()
        val userIsSubscribed = generateViewModel.isUserSubscribed.collectAsState().value
        val footerRoutes = setOf("TagsScreenArgs", "MyWorksArgs", "GoProArgs", "UserProfileArgs")
        // An interstitial is shown only when leaving MyWorks, UserProfile or GoPro. GoPro is
        // matched by substring, and the other two by exact route equality.
        val onCreateClicked = {
          if (currentBackStackEntry?.destination?.route == "MyWorksArgs") {
            appViewModel.adsManager.showInterstitialOnScreenChange()
          } else if (currentBackStackEntry?.destination?.route == "UserProfileArgs") {
            appViewModel.adsManager.showInterstitialOnScreenChange()
          } else if (currentBackStackEntry?.destination?.route.toString().contains("GoProArgs")) {
            appViewModel.adsManager.showInterstitialOnScreenChange()
          }
          navController.navigate(TagsScreenArgs) {
            launchSingleTop = true
            popUpTo(TagsScreenArgs) { inclusive = false }
          }
          appViewModel.logEvent("ui_footer", ParameterObject("btn", "create"))
        }
        val onCreationsClicked = {
          navController.navigate(MyWorksArgs) {
            launchSingleTop = true
            popUpTo(TagsScreenArgs) { inclusive = false }
          }
          appViewModel.logEvent("ui_footer", ParameterObject("btn", "creations"))
        }
        val upgradeScreenClicked = {
          if (userIsSubscribed) {
            // The true argument marks the profile as opened from the footer, which keeps the
            // footer visible on that screen.
            navController.navigate(UserProfileArgs(true))
            appViewModel.logEvent("ui_footer", ParameterObject("btn", "profile"))
          } else {
            navController.navigate(GoProArgs("footer")) {
              launchSingleTop = true
              popUpTo(TagsScreenArgs) { inclusive = false }
            }
            appViewModel.logEvent("ui_footer", ParameterObject("btn", "upgrade"))
          }
        }
        // Besides the four footer routes, the footer also appears on a profile opened from the
        // footer, and on GoPro, but only for users without a subscription.
        val profileEntryFromFooter = currentBackStackEntry?.toRoute<UserProfileArgs>()?.entryFromFooter == true
        val goProShownToFreeUser = currentBackStackEntry?.toString()?.contains("GoProArgs") == true && !userIsSubscribed
        if (footerRoutes.contains(currentBackStackEntry?.destination?.route) || profileEntryFromFooter || goProShownToFreeUser) {
          Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
          ) {
            // The native ad is hidden on the GoPro screen shown to free users, even when it has
            // loaded.
            if (footerNativeAdVisible && !goProShownToFreeUser) {
              appViewModel.adsManager.bottomNativeAd.value.nativeAdViewComposable.RenderView {}
            }
            NavigationBar(
              onCreateClicked,
              onCreationsClicked,
              {
                // The connection is checked before sign-in. Offline users get the no-internet
                // sheet, and online users who are not signed in get the sign-up sheet instead of
                // the upgrade or profile screen.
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
      // These overlays are drawn after the Column inside the Box, so they cover the navigation
      // content and the footer. When several are active, a later one draws over an earlier one.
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
      val subsDetailsViewModel = koinViewModel<SubsDetailsViewModel>()
      val premiumState by subsDetailsViewModel.premiumState.collectAsState()
      val subsReward by subsDetailsViewModel.subsReward.collectAsState()
      // The premium notice is drawn above every loader except the rewarded-video one. Confirming
      // it returns to Tags as the single base entry, then clears the notice from the app scope so
      // it outlives this composition.
      if (showChangedStatusToPremium) {
        PremiumStatusUserScreen(
          appViewModel.returnTextForPremiumStatusNotification(),
          {
            navController.navigate(TagsScreenArgs) {
              launchSingleTop = true
              popUpTo(TagsScreenArgs) { inclusive = false }
            }
            appCoroutineScope.launch {
              appViewModel.dismissPremiumStatusNotification()
            }
          },
          subsReward,
          premiumState,
        )
      }
      if (watchingVideoLoader) {
        SimpleTextLoader("Loading your special free rewarded video offer...")
      }
    }
  }
}

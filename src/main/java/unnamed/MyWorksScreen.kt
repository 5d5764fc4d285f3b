/*
 * Connects the MyWorks component to view models resolved with Koin and to mutable state owned by
 * the caller. On entry it starts ad loading once. It collects subscription, sign-in, coin-balance
 * and profile-picture flows as state and passes their values and callbacks down. Similar-song
 * creation runs in two steps: the start callback fills aiCreationData, sets requestInProgress and,
 * when isComposed is true, opens the generating screen. The finish callback then either publishes
 * the new song or reports the failure and goes back.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import components.MyWorks
import components.viewmodel.AppViewModel
import components.viewmodel.GenerateViewModel
import components.viewmodel.MyWorksViewModel
import components.viewmodel.UserProfileViewModel
import data.events.ParameterObject
import domain.model.AiCreationData
import domain.model.CreationType
import domain.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
public fun MyWorksScreen(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
    appViewModel: AppViewModel,
    isUserOnline: State<Boolean>,
    navController: NavHostController,
    aiCreationData: MutableState<AiCreationData>,
    requestInProgress: MutableState<Boolean>,
    isComposed: MutableState<Boolean>,
    songData: MutableState<Song>,
    showNoInternetBottomSheet: MutableState<Boolean>,
    showSignUpBottomsheet: MutableState<Boolean>
)
{
    // Keying on Unit runs ad loading once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        loadScreenAds(appViewModel)
    }
    val myWorksViewModel = koinViewModel<MyWorksViewModel>()
    // Each collectAsState here makes the screen recompose when its flow emits.
    val isSubscribed = myWorksViewModel.isUserSubscribed.collectAsState()
    val isSignedIn = myWorksViewModel.isUserSignedIn.collectAsState()



    val generateViewModel = koinViewModel<GenerateViewModel>()
    // Three of these balances are summed into unusedCoins below, and the individual values are
    // also passed to MyWorks.
    val coinsBalanceSubs = generateViewModel.coinStateSubs.collectAsState()
    val coinsBalanceOneTime = generateViewModel.coinStateOneTime.collectAsState()
    val subsReward = generateViewModel.subsReward.collectAsState()
    val coinStateRewardedVideo = generateViewModel.coinStateRewardedVideo.collectAsState()
    val pendingCreditRewarded = generateViewModel.pendingCoinStateRewardedVideo.collectAsState()

    val userProfileViewModel = koinViewModel<UserProfileViewModel>()
    val profilePicture = userProfileViewModel.userProfilePicture.collectAsState()

    // Total credits: subscription, one-time and rewarded video balances
    val unusedCoins by remember {
        // derivedStateOf recomputes only when one of the three balances changes; for example, 5
        // subscription + 10 one-time + 2 rewarded gives a count of 17.
        derivedStateOf {
            coinsBalanceSubs.value + coinsBalanceOneTime.value + coinStateRewardedVideo.value
        }
    }

    var songName = ""
    MyWorks(
        viewModel = myWorksViewModel,
        creatingSimilarSongStarted = { song ->
            aiCreationData.value = AiCreationData(
                creationType = CreationType.similarSong,
                similarSongOrigin = song
            )
            songName = song.song_name
            requestInProgress.value = true
            if (isComposed.value) { navController.navigate(GeneratingSongArgs) }
        },
        creatingSimilarSongFinished = { success, song ->
            if (success && song != null){
                // The credit is logged only when generation succeeded and a song came back; a null
                // song counts as a failure.
                appViewModel.logEvent("credit_spent", ParameterObject("credits", 1), ParameterObject("usage", "similar"))
                // Selected tags are cleared before the new song is stored, so the next creation
                // starts with no tags chosen.
                resetAllSelectedTags()
                // The result goes into caller-owned state, so other screens that share songData
                // see it.
                songData.value = song
                requestInProgress.value = false
            }else{
                // This Main-dispatcher scope is not tied to the composition, so leaving the screen
                // does not cancel the failure toast.
                CoroutineScope(Dispatchers.Main).launch {
                    reportSimilarSongFailure(myWorksViewModel)
                }
                // The in-progress flag is cleared on failure whether or not the screen navigates
                // back.
                requestInProgress.value = false
                // Pops the generating screen that creatingSimilarSongStarted pushed under the same
                // isComposed check.
                if (isComposed.value) {
                    navController.popBackStack()
                }
            }
        },
        count = unusedCoins,
        rewardedVideoCoins = coinStateRewardedVideo.value,
        userProfilePictureUrl = profilePicture.value,
        coinsBalanceSubs = coinsBalanceSubs.value,
        subsReward = subsReward.value,
        coinsBalanceOneTime = coinsBalanceOneTime.value,
        onDropdownAction = {
            if(!appViewModel.connectionHelper.userIsOnline.value){
                // Connectivity is checked before sign-in, so a user who is offline and signed out
                // sees the no-internet sheet, not the sign-up sheet.
                showNoInternetBottomSheet.value = true
            }else if(!isSignedIn.value){
                showSignUpBottomsheet.value = true
            }
            else{
                // The paywall is reached only when the user is online and signed in.
                navController.navigate(GoProArgs(entryLocation = "create_simular"))
            }
        },
        onHeaderClick = {
            navController.navigate(UserProfileArgs(entryFromFooter = false))
        },
        isPremium = isSubscribed.value,
        goToTagsScreen = {
            if (isComposed.value) {
                // Because of launchSingleTop with a non-inclusive popUpTo, a tags screen already
                // on the back stack is reused. Entries above it are removed instead of a second
                // copy being pushed.
                navController.navigate(TagsScreenArgs) {
                    launchSingleTop = true
                    popUpTo(TagsScreenArgs) {
                        inclusive = false
                    }
                }
            }
        },
        isOnline = isUserOnline.value,
        activateNoInternetBottomSheet = {
            showNoInternetBottomSheet.value = true
        }
    )
}

/*
 * Renders the tags screen as a navigation destination and wires its callbacks to the app, generate
 * and user-profile view models and to MutableState objects owned by the caller, so flags such as
 * requestInProgress, showSignUpBottomsheet and showNoInternetBottomSheet are also read and cleared
 * outside this class. The class is itself a composable function of AnimatedContentScope and
 * NavBackStackEntry, so an instance can serve as a destination's content. Song generation turns
 * the selected tags into a GeneratorApiBody and calls generateSong, whose callback either stores
 * the song in songData or navigates back to the tags screen. Tag lookups send the selection as
 * JSON, store the reply and may run the stored automatic-generation action. A rewarded-video sheet
 * is composed while showRewardedVideoOffer is true.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import components.TagsScreen
import components.viewmodel.AppViewModel
import components.viewmodel.GenerateViewModel
import components.viewmodel.UserProfileViewModel

import data.BackPressHandler
import data.events.ParameterObject

import domain.model.AiCreationData
import domain.model.CreationType
import domain.model.GeneratorApiBody
import domain.model.SelectionList
import domain.model.Song

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import org.koin.compose.viewmodel.koinViewModel

/**
 * Holds no state of its own: every constructor value is shared with the caller, and writing to
 * these states is how this screen asks the caller to show sheets, loaders or progress.
 */
internal class TagsDestination(
    private val appViewModel: AppViewModel,
    private val remainingCoolingRewardedVideoTime: State<Long>,
    private val availableTagsResponseFromApi: MutableState<String?>,
    private val isUserOnline: State<Boolean>,
    private val showRewardedVideoOffer: MutableState<Boolean>,
    private val aiCreationData: MutableState<AiCreationData>,
    private val navController: NavHostController,
    private val requestInProgress: MutableState<Boolean>,
    private val isComposed: MutableState<Boolean>,
    private val songData: MutableState<Song>,
    private val showNoInternetBottomSheet: MutableState<Boolean>,
    private val showSignUpBottomsheet: MutableState<Boolean>,
    private val tagRequestInProgress: MutableState<Boolean>,
    private val appCoroutineScope: CoroutineScope,
    private val performAutomaticGeneration: MutableState<() -> Unit>,
    private val lastInvokeFromAutoGenerate: MutableState<Boolean>,
    private val watchingVideoLoader: MutableState<Boolean>,
    private val lastRewradedInvokeFromSetAs: MutableState<Boolean>,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * The opt-in is needed because ModalBottomSheet and rememberModalBottomSheetState are used
     * below.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on Unit, so this runs once each time this destination enters composition, not on
        // recomposition.
        LaunchedEffect(Unit) {
            loadScreenChangeAdsAgain(appViewModel)
        }

        // Hands appViewModel.exitApp to BackPressHandler as the back action for this destination,
        // so back here calls exitApp rather than popping navController.
        BackPressHandler().RegisterHandler { appViewModel.exitApp() }

        // The lifecycle is read here only to pass it to BottomSheetRewardedOffer.
        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycle = lifecycleOwner.lifecycle
        // Both view models come from Koin for the current ViewModelStoreOwner, so recompositions
        // reuse the same instances.
        val generateViewModel: GenerateViewModel = koinViewModel()
        val userProfileViewModel: UserProfileViewModel = koinViewModel()
        // Each collectAsState turns a view-model flow into State, so a new value recomposes this
        // destination and TagsScreen receives it.
        val userProfilePicture = userProfileViewModel.userProfilePicture.collectAsState()
        val userProfileName = userProfileViewModel.userProfileName.collectAsState()
        val isUserSignedIn =  generateViewModel.isUserSignedIn.collectAsState()
        val coinStateSubs = generateViewModel.coinStateSubs.collectAsState()
        val coinStateOneTime = generateViewModel.coinStateOneTime.collectAsState()
        val subsReward = generateViewModel.subsReward.collectAsState()
        val coinStateRewardedVideo = generateViewModel.coinStateRewardedVideo.collectAsState()
        val pendingCoinRewardedVideo = generateViewModel.pendingCoinStateRewardedVideo.collectAsState()
        val isUserSubscribed = generateViewModel.isUserSubscribed.collectAsState()
        val userPremiumState = generateViewModel.userPremiumState.collectAsState()

        // Remembered once, yet the derived state rereads all three collected values whenever any
        // of them changes; for example 5 subscription, 2 one-time and 1 rewarded-video coins give
        // a header count of 8.
        val totalCoins =   remember {
            derivedStateOf { coinStateSubs.value + coinStateOneTime.value +
                    coinStateRewardedVideo.value }
        }

        TagsScreen(
            coins = remainingCoolingRewardedVideoTime.value,
            logFtuEvent = {
                appViewModel.logFtuEvent("005_main_screen")
            },
            activateVideoOffer = remember { {
                // Wrapped in remember so TagsScreen receives the same lambda instance on every
                // recomposition; the other remembered callbacks below follow the same pattern.
                showRewardedVideoOffer.value = true
            }                                  },
            activateGenerator = { listOfGenres,listOfThemes, listOfMoods, listOfTempos, length, fileFormat ->
                val generatorApiBody = GeneratorApiBody(length, listOfGenres, listOfThemes, listOfMoods, fileFormat, listOfTempos)
                appViewModel.logEvent("ui_create",
                    ParameterObject("length", if (length > 15) "ringtone" else "notification"),
                    ParameterObject("genre", listOfGenres.toString().substring(1, listOfGenres.toString().length - 1)),
                    ParameterObject("theme", listOfThemes.toString().substring(1, listOfThemes.toString().length - 1)),
                    ParameterObject("moods", listOfMoods.toString().substring(1, listOfMoods.toString().length - 1)),
                    ParameterObject("tempo", listOfTempos.toString().substring(1, listOfTempos.toString().length - 1)))
                aiCreationData.value = AiCreationData(CreationType.newSong, generatorApiBody)
                val newSongApiBody = aiCreationData.value.newSongApiBody
                if (newSongApiBody != null) {
                    // The event above logs each list with its brackets cut off by substring, so
                    // [Rock, Pop] becomes "Rock, Pop" and an empty list becomes an empty string; a
                    // length of 30 is logged as ringtone, 15 as notification. requestInProgress is
                    // set before the request and cleared in its callback on both outcomes.
                    requestInProgress.value = true
                    // Only genres, themes and moods are localized; tempos reach generateSong only
                    // inside newSongApiBody.
                    val tempGenre = generateViewModel.getLocalizedValues(listOfGenres, listOfThemes, listOfMoods)
                    // Navigation to the generating screen happens only while isComposed is true;
                    // the request below is sent either way.
                    if(isComposed.value){
                        navController.navigate(GeneratingSongArgs)
                    }
                    generateViewModel.generateSong(
                        tempGenre,
                        newSongApiBody) { success, song ->
                        requestInProgress.value = false
                        // A success flag with a null song is handled the same as a failure.
                        if (success && song != null) {
                            appViewModel.logEvent("credit_spent", ParameterObject("credits", 1), ParameterObject("usage", "new"))
                            // Tags are reset before songData is set, and both happen only on
                            // success.
                            resetAllSelectedTags()
                            songData.value = song
                        } else {
                            // The failure report runs on the main dispatcher in a newly created
                            // scope, not in the composition's scope or appCoroutineScope.
                            CoroutineScope(Dispatchers.Main).launch {
                               reportSongGenerationFailure(generateViewModel)
                            }
                            if(isComposed.value){
                                // launchSingleTop with a non-inclusive popUpTo removes every entry
                                // above the existing tags entry and keeps that entry, rather than
                                // pushing a second tags screen.
                                navController.navigate(TagsScreenArgs) {
                                    launchSingleTop = true
                                    popUpTo(TagsScreenArgs) {
                                        inclusive = false
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached only if the AiCreationData just stored exposes no newSongApiBody;
                    // nothing is sent and requestInProgress is left as it was.
                    generateViewModel.toastMessage("Error forming tags for song")
                }
            },
            activateTagsFlow = {
                if(appViewModel.connectionHelper.userIsOnline.value == false){
                    // The checks run in order: offline shows the no-internet sheet, anyone not
                    // signed in gets the sign-up sheet, and only an online, signed-in user reaches
                    // MyWorksArgs. Only an explicit false counts as offline, and only an explicit
                    // true counts as signed in.
                    showNoInternetBottomSheet.value = true
                } else if(isUserSignedIn.value != true){
                    showSignUpBottomsheet.value = true
                } else {
                navController.navigate(MyWorksArgs)
                }
            },
            activateFormatFlow = {
                if(appViewModel.connectionHelper.userIsOnline.value == false){
                    // Same offline-first order as activateTagsFlow, but here the signed-in branch
                    // opens the pro screen with the "header" argument.
                    showNoInternetBottomSheet.value = true
                } else if(isUserSignedIn.value == true) {
                    navController.navigate(GoProArgs("header"))
                } else {
                    showSignUpBottomsheet.value = true
                }
            },
            findAvailableTags = { selectedTags, creationType ->
                tagRequestInProgress.value = true
                val selectionList = SelectionList(selectedTags)
                val jsonSelectionList = Json.encodeToJsonElement(SelectionList.serializer(), selectionList)
                generateViewModel.requestNewTags(jsonSelectionList) { success, response ->
                    if (success){
                        // The reply is stored before tagRequestInProgress is cleared on either
                        // success path.
                        availableTagsResponseFromApi.value = response
                        // When creationType is true, the action stored by setActivateGenerateFunction
                        // runs right after the new tags are saved. tagRequestInProgress is cleared
                        // on every path before or instead of that call.
                        if(creationType == true){
                            // Launched in appCoroutineScope, so the stored action's coroutine is
                            // not tied to this destination's composition.
                            appCoroutineScope.launch {
                                tagRequestInProgress.value = false
                                performAutomaticGeneration.value()
                            }
                        } else {
                            tagRequestInProgress.value = false
                        }
                    } else {
                        // On failure the previous availableTagsResponseFromApi value is kept.
                        tagRequestInProgress.value = false
                    }
                }
            },
            availableTagsResponseFromApi.value,
            headerCount = totalCoins.value,
            rvNumOfCoins = coinStateRewardedVideo.value,
            pendingRvNumOfCoins = pendingCoinRewardedVideo.value,
            numOfCoinsInfo = coinStateSubs.value,
            numOfCoinsPending = subsReward.value,
            numOfCoinsReward = coinStateOneTime.value,
            isUserSubscribed = isUserSubscribed.value,
            activateSignIn = {
                if(appViewModel.connectionHelper.userIsOnline.value == false){
                    showNoInternetBottomSheet.value = true
                } else {
                    // Set before the sign-up sheet opens; this destination only ever sets it to
                    // true and never clears it.
                    lastInvokeFromAutoGenerate.value = true
                    showSignUpBottomsheet.value = true
                }
            },
            onCoinsRefresh = {
                generateViewModel.signOut()
            },
            isUserSignedIn = isUserSignedIn.value == true,
            setActivateGenerateFunction = remember { { performAction: () -> Unit -> performAutomaticGeneration.value = performAction } },
            returnLocalizedText = { localize -> generateViewModel.localizationHelper.localize(localize) },
            onAddCoins = { navController.navigate(UserProfileArgs()) },
            userProfilePictureUrl = userProfilePicture.value,
            showCoinsDialog = { email ->
                generateViewModel.toastMessage(email)
            },
            isInternetAvailable = isUserOnline.value,
            activateNoInternetBottomSheet = remember { { showNoInternetBottomSheet.value = true } },
        )

        // The sheet is composed only while this flag is true; every close path below sets it to
        // false, which removes the sheet from composition.
        if(showRewardedVideoOffer.value == true) {
            // skipPartiallyExpanded makes the sheet open straight to its full height.
            val rewardedVideoOffer = rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                )

            ModalBottomSheet(
                onDismissRequest = remember {
                    {
                        showRewardedVideoOffer.value = false
                    }
                },
                sheetState = rewardedVideoOffer,
            ) {
                BottomSheetRewardedOffer(
                    onClickDismiss = {
                        showRewardedVideoOffer.value = false
                    },
                    onClickWatchVideo = {
                        if(appViewModel.connectionHelper.userIsOnline.value == false){
                            showNoInternetBottomSheet.value = true
                        } else{
                            // While the set-as flow's video is still under way, the button plays
                            // no second one and the offer sheet stays open.
                            if (lastRewradedInvokeFromSetAs.value != true) {
                                // The loader is turned on before the video request and turned off
                                // in each of the three callbacks.
                                watchingVideoLoader.value = true
                                appViewModel.watchRewardedVideoForTags(
                                    onRewardGranted = {
                                        watchingVideoLoader.value = false
                                        showRewardedVideoOffer.value = false
                                        if (isUserSignedIn.value != true) {
                                            // After a granted reward, a user who is not signed in
                                            // is sent on to the sign-up sheet; a signed-in user
                                            // only sees the offer close.
                                            showSignUpBottomsheet.value = true
                                        }
                                    },
                                    onTimeNotCompleted = {
                                        showRewardedVideoOffer.value = false
                                        watchingVideoLoader.value = false
                                    },
                                    onFail = {
                                        showRewardedVideoOffer.value = false
                                        watchingVideoLoader.value = false
                                    }
                                )
                            }
                        }
                    },
                    onClickGoPro = {
                        showRewardedVideoOffer.value = false
                        navController.navigate(GoProArgs("header"))
                    },
                    coolingTime = remainingCoolingRewardedVideoTime.value,
                    isWatchingVideo = watchingVideoLoader.value,
                    isPending = (pendingCoinRewardedVideo.value > 0),
                    lifecycle = lifecycle
                )
            }
        } // end Bottom sheet Rewarded
    }

}

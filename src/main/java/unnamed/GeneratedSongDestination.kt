/*
 * Renders the generated-song navigation destination, wiring GeneratingSongScreen to state owned by
 * the caller. The current song, creation request and in-progress flag arrive as MutableState and
 * are read on each composition, so writes from the callbacks redraw the screen. Picking a similar
 * song replaces aiCreationData and sets requestInProgress. The finish callback clears the flag,
 * then either logs one spent credit, calls resetAllSelectedTags and stores the new song, or shows
 * a failure toast. The other callbacks navigate to the tags or GoPro screen, or raise the
 * no-internet sheet.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import components.GeneratingSongScreen
import components.viewmodel.AppViewModel
import components.viewmodel.GeneratedSongViewModel
import data.events.ParameterObject
import domain.model.AiCreationData
import domain.model.CreationType
import domain.model.Song
import domain.model.SongListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

internal class GeneratedSongDestination(

    private val aiCreationData: MutableState<AiCreationData>,
    private val requestInProgress: MutableState<Boolean>,
    private val songData: MutableState<Song>,
    private val navController: NavHostController,
    private val appViewModel: AppViewModel,
    private val isUserOnline: State<Boolean>,
    private val showNoInternetBottomSheet: MutableState<Boolean>,

) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The view model is resolved through Koin, and the same instance also serves the failure
        // toast below.
        val generateSongViewModel =
            koinViewModel<GeneratedSongViewModel>()


        // The state values are read here, so writing songData, aiCreationData or requestInProgress
        // recomposes the screen. The similar-song callback is remembered with the two MutableState
        // holders as keys. Those holders stay the same objects, so one lambda is reused across
        // recompositions.
        GeneratingSongScreen(
            requestInProgress = requestInProgress.value,
            song = songData.value,
            aiCreationData = aiCreationData.value,
            viewModel = generateSongViewModel,
            goBack = {
                navController.navigate(TagsScreenArgs)
            },
            creatingSimilarSongStarted = remember(aiCreationData, requestInProgress) {
                { similarSong: Song ->
                    val selectedSong = SongListItem(
                        song_length = similarSong.length.toDouble(),
                        song_name = similarSong.name,
                        song_url = similarSong.url,
                        share_link = similarSong.share_link,
                        custom_tags = similarSong.custom_tags,
                        songUID = similarSong.songUID,
                    )
                    // Replaces the current creation with a similar-song request for the picked
                    // song.
                    aiCreationData.value =
                        AiCreationData(
                            creationType = CreationType.similarSong,
                            similarSongOrigin = selectedSong
                        )
                    // Cleared again in creatingSimilarSongFinished, whatever the outcome.
                    requestInProgress.value = true
                }
            },
            creatingSimilarSongFinished = { currentDataGenerated, newSong ->

                requestInProgress.value = false

                if (currentDataGenerated && newSong != null) {
                    // A credit is logged only when the flag is true and a non-null song came back.
                    // The event records credits = 1 and usage = similar.
                    appViewModel.logEvent(
                        "credit_spent",
                        ParameterObject(
                            "credits", 1
                        ),
                        ParameterObject(
                            "usage", "similar"
                        )
                    )
                    resetAllSelectedTags()
                    // Storing the new song makes the screen show it on the next recomposition,
                    // since song is read from songData.value.
                    songData.value = newSong
                } else {
                    // show is a suspend function, so the failure toast is shown from a coroutine
                    // on the main dispatcher.
                    CoroutineScope(Dispatchers.Main).launch {
                        GeneratedSongFailureToast(generateSongViewModel).show()
                    }

                }

            },

            onBuyCoins = {
                navController.navigate(GoProArgs("generated_song_screen"))
            },
            hasInternet = isUserOnline.value,
            activateNoInternetBottomSheet = remember {
                {
                    // This only raises the flag. Because remember has no keys, one lambda is kept
                    // for the life of this composition.
                    showNoInternetBottomSheet.value = true
                }
            }
        )
    }
}

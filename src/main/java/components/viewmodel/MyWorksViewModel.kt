/*
 * Holds the state behind a list of the user's own songs. In init it copies the music player's
 * state and the user's works list from Firestore into its own flows, and it remembers which item
 * was last toggled so a second tap on that item can stop playback. The favorite, rename, delete
 * and create-similar actions each set a Compose progress flag and then call a Firestore or cloud
 * helper, which clears the flag in its callback. The remaining methods pass calls straight through
 * to the player, toast, sign-in and local cache helpers.
 */
package components.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import components.interfaces.SongListItemInterface
import data.FirebaseAuthHelper
import data.FirebaseCloudFunctionsManager
import data.FirebaseFirestoreHelper
import data.FirebaseManager
import data.LocalCacheHelper
import data.ToastHelper
import data.ads.admob.AdsManager
import domain.model.Song
import domain.model.SongListItem
import domain.music_player.MusicPlayerState
import domain.music_player.MusicService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MyWorksViewModel(
    val musicService: MusicService,
    val fireStoreHelper: FirebaseFirestoreHelper,
    val firebaseCloudFunctionsManager: FirebaseCloudFunctionsManager,
    val authHelper: FirebaseAuthHelper,
    val toastHelper: ToastHelper,
    val firebaseManager: FirebaseManager,
    val adsManager: AdsManager,
    val localCacheHelper: LocalCacheHelper,
) : ViewModel(), SongListItemInterface {

    /**
     * Each flag is true only between its request being sent and the helper's completion callback
     * running, so the UI can show progress for that kind of action.
     */
    var changingFavStateInProgress by mutableStateOf(false)
    var renamingSoundStateInProgress by mutableStateOf(false)
    var deletingSoundStateInProgress by mutableStateOf(false)
    var createSimilarSongInProgress by mutableStateOf(false)
    val isUserSubscribed: StateFlow<Boolean> =
        fireStoreHelper.userIsSubscribed
    val isUserSignedIn: StateFlow<Boolean> =
        authHelper.userSignedIn
    /**
     * These two are the cache helper's own mutable flows, not copies, so a value written here or
     * in LocalCacheHelper is seen through both.
     */
    val isCreateSimilarNeedToShow: MutableStateFlow<Boolean> =
        localCacheHelper.isCreateSimilarNeedToShow
    val numOfActiveCreateSimilarDialog: MutableStateFlow<Int> =
        localCacheHelper.numOfActiveCreateSimilarDialog
    /**
     * Holds the song_url, not the songUID, of the item last passed to playStopSoundsClicked;
     * resetCurrentSongId clears it and currentSongId reads it.
     */
    var currentItemId = ""
    /**
     * Starts as an empty list and shows nothing until the first emission of userWorksListData is
     * collected in init.
     */
    private val _usersCreations: MutableStateFlow<List<SongListItem>> = MutableStateFlow(emptyList())
    val usersCreations: StateFlow<List<SongListItem>> = _usersCreations
    private val _musicPlayerState = MutableStateFlow<MusicPlayerState>(MusicPlayerState.Idle)
    val musicPlayerState: StateFlow<MusicPlayerState> = _musicPlayerState


    /**
     * Both collectors run in viewModelScope until the ViewModel is cleared, and each emission
     * overwrites the local value, so only the latest player state and works list are kept.
     */
    init {
        viewModelScope.launch {
            musicService.playerState.collect { state ->
                _musicPlayerState.value = state
            }
        }
        viewModelScope.launch {
            fireStoreHelper.userWorksListData.collect { list ->
                _usersCreations.value = list
            }
        }
    }


    /**
     * Example: with nothing current, tapping A plays A; tapping A again while it plays stops it; a
     * third tap on A plays it again; tapping B at any point plays B. In every branch the tapped
     * item then becomes current.
     */
    override fun playStopSoundsClicked(item: SongListItem) {
        when (currentSongId == item.song_url) {
            true -> {  //if the item is the same, then stop/play the same sound
                when (isSoundPlaying) {
                    true -> {
                        musicService.stop()
                    }

                    else -> musicService.play(item.song_url)
                }
            }
            else -> musicService.play(item.song_url) //if the item is different, then play the new one
        }
        currentItemId = item.song_url
    }


    fun stop() {
        musicService.stop()
    }

    /**
     * Asks the player each time it is read rather than caching a value, so it can differ from the
     * last musicPlayerState emission.
     */
    override val isSoundPlaying: Boolean get() {
        return musicService.isPlayerPlayingSound()
    }

    override val isSoundLoading: Boolean get() {
        return musicService.isPlayerBuffering()
    }

    override fun changeFavoritesState(songListItem: SongListItem) {
        changingFavStateInProgress = true
        // The item's current favorite value is sent as it is, and the progress flag stays true
        // until the helper runs the callback.
        fireStoreHelper.changeFavoritesState(songListItem.songUID, songListItem.favorite) {
            changingFavStateInProgress = false
        }
    }

    override fun createSimilar(
        songListItem: SongListItem,
        creatingSimilarSongFinished: (Boolean, Song?) -> Unit,
    ) {
        createSimilarSongInProgress = true
        // A result counts as success only when the flag is true and a song is returned; any other
        // result reaches the caller as (false, null).
        firebaseCloudFunctionsManager.generateSimilarSong(
            songListItem.custom_tags,
            songListItem.share_link
        ) { success, song ->
            if (success && song != null){
                // The caller's callback runs before the progress flag is cleared, so
                // createSimilarSongInProgress is still true while that callback runs.
                creatingSimilarSongFinished(true, song)
                createSimilarSongInProgress = false
            } else {
                creatingSimilarSongFinished(false, null)
                createSimilarSongInProgress = false
            }
        }
    }

    override fun deleteSound(songListItem: SongListItem) {
        deletingSoundStateInProgress = true
        fireStoreHelper.deleteSound(songListItem.songUID) {
            deletingSoundStateInProgress = false
        }
    }

    override fun renameSound(songListItem: SongListItem, newName: String) {
        renamingSoundStateInProgress = true
        fireStoreHelper.renameSound(songListItem.songUID, newName) {
            renamingSoundStateInProgress = false
        }
    }

    override fun itemClickToSinglePage(item: SongListItem) {

    }

    /**
     * The id is the song_url that playStopSoundsClicked compares, so items are matched by their
     * URL.
     */
    override val currentSongId: String get() {
        return currentItemId
    }

    override fun resetCurrentSongId() {
        currentItemId = ""
    }

    fun toastMessage(message: String) {
        toastHelper.toast(message)
    }

    fun signInWithGoogle() {
        firebaseManager.signInWithGoogle()
    }

    /**
     * Writes 1 through the cache helper, which owns the numOfActiveCreateSimilarDialog flow
     * exposed above.
     */
    fun setNumOfCreateSimilarDialog() {
        localCacheHelper.setNumOfActiveCreateSimilarDialog(1)
    }

    fun setDontShowAgainSharedCreateSimilarDialog() {
        localCacheHelper.setWatchedDontShowAgainCreateSimilar(false)
    }
}

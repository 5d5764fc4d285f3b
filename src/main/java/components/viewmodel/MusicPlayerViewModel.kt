/*
 * Connects the player screen to the music service, which does the actual playback. It mirrors the
 * service's player state into a flow owned here and shares the service's progress map directly.
 * Song loading, seeking and the transport controls are passed straight through to the service.
 */
package components.viewmodel

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import domain.music_player.MusicPlayerState
import domain.music_player.MusicService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MusicPlayerViewModel(val musicService: MusicService) : ViewModel() {
    private var currentSongUrl: String? = null

    /**
     * Holds Idle until the first service state is collected in init.
     */
    private val _musicPlayerState =
        MutableStateFlow<MusicPlayerState>(MusicPlayerState.Idle)
    val musicPlayerState: StateFlow<MusicPlayerState> = _musicPlayerState
    /**
     * This is the same snapshot map the service writes, so Compose readers recompose as its
     * progress entries change.
     */
    val songProgress: SnapshotStateMap<String, Float> = musicService.soundProgressMap

    init {
        // Collection runs in viewModelScope, so it is cancelled when the view model is cleared;
        // until then each service state replaces the value here.
        viewModelScope.launch {
            musicService.playerState.collect { state ->
                _musicPlayerState.value = state
            }
        }
    }

    // Loads the given song into the player
    fun setCurrentSong(
        url: String,
    ) {
        musicService.setMediaItem(url)
        currentSongUrl = url
    }

    fun slideToPosition(position: Float) {
        musicService.slideToPosition(position)
    }

    fun play() {
        // Works as a toggle: it pauses if the service reports sound playing and otherwise starts
        // the current item, so a single play button can call it on every tap.
        if (isSoundPlaying()) {
            musicService.pause()
        } else {
            musicService.playSingleSong()
        }
    }

    fun pause() {
        musicService.pause()
    }

    fun stop() {
        musicService.stop()
    }

    fun moveForward() {
        musicService.moveForward()
    }

    fun moveBackward() {
        musicService.moveBackward()
    }

    private fun isSoundPlaying(): Boolean = musicService.isPlayerPlayingSound()
}

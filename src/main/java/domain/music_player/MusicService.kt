/*
 * Wraps one ExoPlayer that streams audio URLs through an on-disk LRU cache and reports playback to
 * the UI through Compose state, a StateFlow and a single-event LiveData. Construction registers
 * the object as a process lifecycle observer and builds the player. The player listener then
 * drives playerState, the buffering flag and a polling coroutine that writes the fraction played
 * into soundProgressMap, keyed by URL. Callers pick a track with play or setMediaItem, which set
 * activeAudioUrl first, because the ended and error handlers read it with !!. Going to background
 * stops playback, returning reloads the last URL paused, and destroy releases the player.
 */
package domain.music_player

import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.annotation.OptIn
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import data.ActivityContextHelper
import data.ConnectionHelper
import domain.helpers.SingleLiveData
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MusicService(
    val context: Context,
    val activityContextHelper: ActivityContextHelper,
    val connectionHelper: ConnectionHelper
) : LifecycleEventObserver {

    /**
     * With no replay, an emit reaches only the collectors active at that moment, and it suspends
     * until they receive it; with no collector the value is dropped.
     */
    private val _emmitNoInternet = MutableSharedFlow<Boolean>()
    val emmitNoInternet = _emmitNoInternet.asSharedFlow()

    lateinit var exoPlayer: ExoPlayer

    /**
     * Key into soundProgressMap for the current track; stays null until play or setMediaItem runs.
     */
    var activeAudioUrl: String? = null

    /**
     * Holds current position divided by duration for each URL; stop and resetProgress write 0 for
     * the active URL, and a finished track gets 1.
     */
    val soundProgressMap = mutableStateMapOf<String, Float>()
    /**
     * Handle to the polling coroutine, so it can be cancelled before a new poll starts or when
     * playback stops.
     */
    var jobForProgressUpdate: Job? = null

    // we show animation until playing or player is buffering
    val isPlayinginProgress = mutableStateOf(false)

    private var progressStarted = false

    /**
     * Mirrors STATE_BUFFERING so isPlayerBuffering can answer at once; every other state and every
     * isPlaying change clears it.
     */
    private var isBuffering = false

    /**
     * Starts as Idle and is set to Stop once the listener is attached during init.
     */
    val playerState = MutableStateFlow<MusicPlayerState>(MusicPlayerState.Idle)
    /**
     * Posted true on every playback error and never set back here.
     */
    val playerStateError = SingleLiveData<Boolean>()

    init {
        // Observes the whole app process, so ON_PAUSE and ON_RESUME mean the app left or returned
        // to the foreground, not that one screen did.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        initExoPlayer()
    }

    private var isPlayerInitialized = false

    @OptIn(UnstableApi::class)
    fun initExoPlayer() {
        // Sets how much audio to keep buffered at least and at most, and how much must be buffered
        // before the first start and after a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                ExoPlayerConfig.MIN_BUFFER_DURATION,
                ExoPlayerConfig.MAX_BUFFER_DURATION,
                ExoPlayerConfig.MIN_PLAYBACK_START_BUFFER,
                ExoPlayerConfig.MIN_PLAYBACK_RESUME_BUFFER
            ).build()

        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)

        val databaseProvider = StandaloneDatabaseProvider(context)
        // SimpleCache allows only one instance per directory, so this method must not build a
        // second player while this cache is open.
        val cache = SimpleCache(
            File(context.filesDir, "exo_player_cache"),
            LeastRecentlyUsedCacheEvictor(ExoPlayerConfig.CACHE_SIZE),
            databaseProvider
        )

        // Reads are served from the cache first; misses go to HTTP, and the fetched bytes are
        // written back into the cache.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(dataSourceFactory)

        exoPlayer = ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setMediaSourceFactory(DefaultMediaSourceFactory(cacheDataSourceFactory))
            .build()

        setExoPlayerListeners()
    }

    /**
     * If the current activity is not a ComponentActivity, or there is none, no event is sent.
     */
    private fun emmitErrorNoInternetConnection() {
        (activityContextHelper.getCurrentAppActivity() as? ComponentActivity)?.lifecycleScope?.launch {
            _emmitNoInternet.emit(true)
        }
    }

    private fun setExoPlayerListeners() {
        // Keeps repeated calls from adding a second listener and duplicating every state update.
        if (isPlayerInitialized) return
        isPlayerInitialized = true

        playerState.value = MusicPlayerState.Stop
        exoPlayer.addListener(object : Player.Listener {

            // STATE_IDLE is not matched by name, so it falls through to the else branch.
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    Player.STATE_BUFFERING -> {
                        isBuffering = true
                        playerState.value = MusicPlayerState.Buffering
                    }

                    Player.STATE_READY -> {
                        isBuffering = false
                        playerState.value = MusicPlayerState.Ready
                        if (!progressStarted) {
                            progressStarted = true
                        }
                    }

                    Player.STATE_ENDED -> {
                        // Cancelling the poll first stops it from writing a partial fraction over
                        // the full mark set below.
                        jobForProgressUpdate?.cancel()
                        jobForProgressUpdate = null
                        // stop() resets the progress, so the finished track is marked full after it.
                        stop()
                        // For example, a track that stopped at 0.95 reads 1f afterwards, not the
                        // 0f that stop wrote.
                        soundProgressMap[activeAudioUrl!!] = 1f
                        playerState.value = MusicPlayerState.Ended
                    }

                    else -> {
                        isBuffering = false
                        playerState.value = MusicPlayerState.Idle
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                playerStateError.postValue(true)
                // Only an explicit false from userIsOnline triggers the offline notice; a null
                // value does not.
                soundProgressMap[activeAudioUrl!!] = 0f
                if (connectionHelper.userIsOnline.value == false) emmitErrorNoInternetConnection()
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Keeps the animation on while buffering, even though isPlaying is false then.
                isPlayinginProgress.value = isPlaying || isPlayerBuffering()

                // Cancel progress updates when playback starts, stops, or buffers
                jobForProgressUpdate?.cancel()
                // Every change cancels the old poll, and a new one starts only when playback
                // begins, so at most one poll runs.
                jobForProgressUpdate = null

                when {
                    isPlaying -> {
                        jobForProgressUpdate = ProcessLifecycleOwner.get().lifecycle.coroutineScope.launch {
                            checkNewProgress()
                        }
                        isBuffering = false
                        playerState.value = MusicPlayerState.Playing
                    }
                    else -> {
                        isBuffering = false
                        playerState.value = MusicPlayerState.Stop
                    }
                }
            }
        })
    }

    /**
     * Calls itself every 100 ms for as long as the player is playing. For example, a position of
     * 30000 ms over a duration of 120000 ms stores 0.25 for the URL.
     */
    suspend fun checkNewProgress() {
        val url = activeAudioUrl ?: return
        val player = exoPlayer

        delay(100)

        // Check if player is still active before updating progress
        if (isPlayerPlayingSound()) {
            val currentPosition = player.currentPosition.toFloat()
            val totalDuration  = player.duration.toFloat()

            soundProgressMap[url] = currentPosition / totalDuration

            // Continue progress updates as long as the player is active
            checkNewProgress()
        }
    }

    /**
     * Loads and prepares the track without playing it and without the online check; ON_RESUME uses
     * it to restore the last track.
     */
    fun setMediaItem(url: String) {
        activeAudioUrl = url
        exoPlayer.stop()
        val mediaItem = MediaItem.fromUri(url)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
    }

    /**
     * A null userIsOnline counts as online; when offline, stop also zeroes the active track's
     * progress.
     */
    fun playSingleSong() {
        if (connectionHelper.userIsOnline.value == false
        ) {
            stop()
            emmitErrorNoInternetConnection()
            return
        }
        exoPlayer.play()
    }

    fun play(url: String) {
        // Replaying the same URL keeps its progress; switching tracks zeroes the old one before
        // activeAudioUrl changes.
        if (activeAudioUrl != url) resetProgress() // if we start to play new track, make progress for old 0f

        // if we click on the current which is playing btw, do not make progress 0
        activeAudioUrl = url
        // Stops before the online check, so the previous track halts even when the new one cannot
        // load.
        exoPlayer.stop()
        if (connectionHelper.userIsOnline.value == false) {
            emmitErrorNoInternetConnection()
            return
        }

        val mediaItem = MediaItem.fromUri(url)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.play()
    }

    fun pause() {
        // Unlike stop, this keeps the position, the progress entry and the running state flags.
        exoPlayer.pause()
    }

    fun stop() {
        // The poll is cancelled before the reset, so it cannot overwrite the 0 that resetProgress
        // writes.
        jobForProgressUpdate?.cancel()
        jobForProgressUpdate = null
        exoPlayer.stop()
        resetProgress()
        progressStarted = false
        isPlayinginProgress.value = false
    }

    private fun resetProgress() {
        activeAudioUrl?.let { soundProgressMap[it] = 0f }
    }

    fun release() {
        exoPlayer.release()
    }

    fun isPlayerPlayingSound() = exoPlayer.isPlaying

    fun isPlayerBuffering() = isBuffering

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                Log.v("lifecycle_test", "ON_RESUME")
                // setMediaItem starts the track from the beginning, so the restored track waits
                // paused at the start.
                activeAudioUrl?.let {
                    setMediaItem(it)
                    exoPlayer.pause()
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                Log.v("lifecycle_test", "ON_PAUSE")
                // Any exception thrown while stopping on background is swallowed, so the lifecycle
                // callback finishes.
                try {
                    stop()
                } catch (e: Exception) {
                }
            }

            Lifecycle.Event.ON_DESTROY -> {
                Log.v("lifecycle_test", "ON_DESTROY")
                release()
            }

            else -> {}
        }
    }

    fun moveForward() {
        // Steps in 5000 ms; if the player is not playing, this also starts it, subject to the
        // online check.
        exoPlayer.seekTo(exoPlayer.currentPosition + 5000)
        if (!isPlayerPlayingSound()) playSingleSong()
    }

    fun moveBackward() {
        exoPlayer.seekTo(exoPlayer.currentPosition - 5000)
        if (!isPlayerPlayingSound()) playSingleSong()
    }

    fun slideToPosition(position: Float) {
        // position is in seconds and toLong truncates before the multiply, so 12.7 seeks to 12000
        // ms.
        exoPlayer.seekTo((position.toLong() * 1000))

        // A fresh poll runs once after the seek, so the progress bar updates. It replaces the
        // running poll, so slides do not pile up polls.
        jobForProgressUpdate?.cancel()
        jobForProgressUpdate = ProcessLifecycleOwner.get().lifecycle.coroutineScope.launch {
            checkNewProgress()
        }
    }
}

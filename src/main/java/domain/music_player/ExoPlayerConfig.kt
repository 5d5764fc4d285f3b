package domain.music_player

/**
 * ExoPlayer buffering and cache configuration.
 */
object ExoPlayerConfig {
    const val MIN_BUFFER_DURATION = 1024
    const val MAX_BUFFER_DURATION = 10 * 1024
    const val MIN_PLAYBACK_START_BUFFER = 1
    const val MIN_PLAYBACK_RESUME_BUFFER = 1
    /**
     * 100 * 1024 * 1024L is 104,857,600 bytes, and the L suffix makes the product a Long. The
     * foreground-service cache below is exactly double that.
     */
    const val CACHE_SIZE = 100 * 1024 * 1024L // 100MB cache
    const val CACHE_SIZE_FOR_FOREGROUND_SERVICE = 200 * 1024 * 1024L // 200MB cache
}

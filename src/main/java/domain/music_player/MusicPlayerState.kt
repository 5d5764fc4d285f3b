/*
 * Models a music player's state as a closed set of singleton cases, with Boolean shortcuts for
 * most of them; FirstFrameRendered has none, so callers check it with an is test.
 */
package domain.music_player

sealed class MusicPlayerState {
    /**
     * As data objects, each case is a single instance and prints its own name.
     */
    data object Idle : MusicPlayerState()
    data object Stop : MusicPlayerState()
    data object Buffering : MusicPlayerState()
    data object Ready : MusicPlayerState()
    data object FirstFrameRendered : MusicPlayerState()
    data object Ended : MusicPlayerState()
    data object Error : MusicPlayerState()
    data object Playing : MusicPlayerState()

    /**
     * Each shortcut is computed by a type check, so it stores nothing.
     */
    val isIdle: Boolean
        get() {
            return this is Idle
        }
    val isBuffering: Boolean
        get() {
            return this is Buffering
        }
    val isReady: Boolean
        get() {
            return this is Ready
        }
    val isEnded: Boolean
        get() {
            return this is Ended
        }
    val isError: Boolean
        get() {
            return this is Error
        }
    val isPlaying: Boolean
        get() {
            return this is Playing
        }
    val isStop: Boolean
        get() {
            return this is Stop
        }
}

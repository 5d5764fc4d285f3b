/*
 * Declares what a song list item needs from its host: read-only playback state plus callbacks for
 * play/stop, favorites, navigation, delete, rename and create-similar.
 */
package components.interfaces

import domain.model.Song
import domain.model.SongListItem

interface SongListItemInterface {
    fun playStopSoundsClicked(item: SongListItem)
    val isSoundPlaying: Boolean
    val isSoundLoading: Boolean
    val currentSongId: String
    fun resetCurrentSongId()
    fun changeFavoritesState(songListItem: SongListItem)
    fun itemClickToSinglePage(item: SongListItem)
    fun deleteSound(songListItem: SongListItem)

    fun renameSound(songListItem: SongListItem, newSoundName: String)

    /**
     * The result arrives through the callback as a Boolean and a nullable Song, so a finished call
     * may carry no Song.
     */
    fun createSimilar(songListItem: SongListItem, creatingSimilarSongFinished: (Boolean, Song?) -> Unit)
}

/*
 * Describes an AI creation: its type, which defaults to newSong, plus an optional generator body
 * and source song.
 */
package domain.model

import kotlinx.serialization.Serializable

@Serializable
data class AiCreationData(
    val creationType: CreationType = CreationType.newSong,
    val newSongApiBody: GeneratorApiBody? = null,
    val similarSongOrigin: SongListItem? = null
)

/*
 * Holds one song entry as a serializable record whose fields all have defaults, so decoding works
 * when fields are absent.
 */
package domain.model

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to their defaults, so a missing song_index becomes -1.
 */
@Serializable
data class SongListItem(
    val song_length: Double = 0.0,
    val song_name: String = "",
    val song_url: String = "",
    val share_link: String = "",
    val custom_tags: String = "",
    val favorite: Boolean = false,
    val songUID: String = "",
    val song_index : Int = -1
)

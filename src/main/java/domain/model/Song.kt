package domain.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so incomplete input still decodes; songIndex defaults to -1.
 */
@Serializable
data class Song(
    val share_link: String = "",
    val url: String = "",
    val name: String = "",
    val timestamps: List<TimeStamp> = listOf(),
    val length: Float = 0.0f,
    val bpm: Int = 0,
    val custom_tags: String = "",
    val songUID: String = "",
    val songIndex: Int = -1
)

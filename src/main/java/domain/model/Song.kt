package domain.model

import androidx.compose.runtime.saveable.Saver
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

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

/**
 * Saver that keeps a [Song] object across a configuration change or
 * system process death by serializing it into a single JSON [String].
 */
val songDataSaver: Saver<Song, String> = Saver(
    save = { song -> Json.encodeToString(song) },
    restore = { jsonString -> Json.decodeFromString<Song?>(jsonString) }
)

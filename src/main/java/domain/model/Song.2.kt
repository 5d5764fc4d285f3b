package domain.model

import androidx.compose.runtime.saveable.Saver
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Saver that keeps a [Song] object across a configuration change or
 * system process death by serializing it into a single JSON [String].
 */
val SongDataSaver: Saver<Song, String> = Saver(
    save = { song -> Json.encodeToString(song) },
    restore = { jsonString -> Json.decodeFromString<Song?>(jsonString) }
)

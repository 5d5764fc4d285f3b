/*
 * Holds serializable generation settings, defaulting to length 30, mp3 format and empty tag lists.
 */
package domain.model

import kotlinx.serialization.Serializable

/**
 * The file_format property serializes under that exact key name.
 */
@Serializable
data class GeneratorApiBody(
    var length: Int = 30,
    var genres: List<String> = emptyList(),
    var themes: List<String> = emptyList(),
    var moods: List<String> = emptyList(),
    var file_format: String = "mp3",
    var tempo: List<String> = emptyList(),
)

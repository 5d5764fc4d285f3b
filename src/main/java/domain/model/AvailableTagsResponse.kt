package domain.model

import domain.APIConstants
import kotlinx.serialization.Serializable

/**
 * An object containing all available tag options to choose from when creating a song.
 */
@Serializable
data class AvailableTagsResponse(
    var themes: List<APIConstants.THEMES?>,
    var moods: List<APIConstants.MOODS?>,
    var genres: List<APIConstants.GENRES?>,
    var tempos: List<APIConstants.TEMPO?>
)

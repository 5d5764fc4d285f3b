package domain.model

import kotlinx.serialization.Serializable

/**
 * Represents a time stamp with a start position, an end position and an
 * energy value.
 *
 * @property start The starting position of the time stamp
 * @property end The ending position of the time stamp
 * @property energy The energy value of the time stamp
 */
@Serializable
data class TimeStamp(
    val start: Float,
    val end: Float,
    val energy: String
)

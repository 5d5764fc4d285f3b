package domain.model

import kotlinx.serialization.Serializable

/**
 * The type of song that the user wants to make.
 */
@Serializable
enum class CreationType {
    /**
     * Serialized by constant name, so renaming a constant changes its wire value.
     */
    newSong,
    similarSong,
}

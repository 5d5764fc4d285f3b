/*
 * Serializable value grouping four lists of string options for kotlinx.serialization.
 */
package data

import kotlinx.serialization.Serializable

@Serializable
data class NestedData(
    val themes: List<String>,
    val genres: List<String>,
    val moods: List<String>,
    val tempos: List<String>,
)

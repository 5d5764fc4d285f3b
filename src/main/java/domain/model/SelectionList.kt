/*
 * Wraps a reassignable list of selected tags for kotlinx serialization, empty by default.
 */
package domain.model

import kotlinx.serialization.Serializable

@Serializable
data class SelectionList(var selected: List<SelectedTags> = listOf())

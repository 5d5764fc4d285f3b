/*
 * Shows a length-format chooser as a lazy list item, reading the selected format from shared
 * mutable state and writing the user's choice back into it.
 */
package components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import components.newui.LengthChooser
import domain.APIConstants

internal class TagsScreenItemContent(
    private val selectedLengthFormat: MutableState<APIConstants.LEGTH_FORMAT>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Reading the state's value here means writing it in the callback recomposes this item
        // with the new selection.
        LengthChooser(
            selectedLengthFormat.value
        ) { newLengthFormat ->

            selectedLengthFormat.value = newLengthFormat
        }
    }
}

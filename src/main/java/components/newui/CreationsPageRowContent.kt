package components.newui

import androidx.compose.runtime.Composable
import domain.model.SongListItem

/**
 * Captures every argument of creationsPageRow so a row can be built once and rendered later by
 * calling it.
 */
internal class CreationsPageRowContent(
    private val item: SongListItem,
    private val onClick: () -> Unit,
    private val onSwipeRight: () -> Unit,
    private val onSwipeLeft: () -> Unit,
    private val onCheckedChange: () -> Unit,
    private val checked: Boolean,
    private val onRename: () -> Unit,
    private val isRenaming: Boolean,
    private val onDelete: () -> Unit,
    private val selectedCount: Int,
    private val onCreateSimilar: () -> Unit,
    private val createSimilarActivationCountThreshold: Int,
    private val maxActionIconsCount: Int,
) {
    @Composable
    operator fun invoke() {
        // Passes each field through unchanged, so a new creationsPageRow parameter must be added
        // both here and to the constructor.
        creationsPageRow(
            item = item,
            onClick = onClick,
            onSwipeRight = onSwipeRight,
            onSwipeLeft = onSwipeLeft,
            onCheckedChange = onCheckedChange,
            checked = checked,
            onRename = onRename,
            isRenaming = isRenaming,
            onDelete = onDelete,
            selectedCount = selectedCount,
            onCreateSimilar = onCreateSimilar,
            createSimilarActivationCountThreshold = createSimilarActivationCountThreshold,
            maxActionIconsCount = maxActionIconsCount
        )
    }
}

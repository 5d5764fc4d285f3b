package components.newui

import androidx.compose.runtime.Composable
import domain.model.SongListItem

/**
 * Captures every argument of MoreOptions so a row can be built once and rendered later by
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
        // Passes each field through unchanged. The last two constructor values are not
        // MoreOptions parameters and are not passed.
        MoreOptions(
            songListItem = item,
            onAddToFavoriteClick = onClick,
            onCreateSimilarClick = onSwipeRight,
            onRenameClic = onSwipeLeft,
            onDeleteClick = onCheckedChange,
            hasInternet = checked,
            activateNoInternetBottomSheet = onRename,
            showCreateSimilarDialog = isRenaming,
            donShowAgainCreateSimilarDialog = onDelete,
            numOfShownCreateSimilarDialog = selectedCount,
            setNumOfShownCreateSimilarDialog = onCreateSimilar
        )
    }
}

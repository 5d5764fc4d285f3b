package components.newui

import androidx.compose.runtime.Composable
import domain.model.SongListItem

/**
 * Captures every argument of MoreOptions so a row can be built once and rendered later by
 * calling it.
 */
internal class MoreOptionsRecompose(
    private val item: SongListItem,
    private val onAddToFavoriteClick: () -> Unit,
    private val onCreateSimilarClick: () -> Unit,
    private val onRenameClic: () -> Unit,
    private val onDeleteClick: () -> Unit,
    private val hasInternet: Boolean,
    private val activateNoInternetBottomSheet: () -> Unit,
    private val showCreateSimilarDialog: Boolean,
    private val donShowAgainCreateSimilarDialog: () -> Unit,
    private val numOfShownCreateSimilarDialog: Int,
    private val setNumOfShownCreateSimilarDialog: () -> Unit,
    private val createSimilarActivationCountThreshold: Int,
    private val maxActionIconsCount: Int,
) {
    @Composable
    operator fun invoke() {
        // Passes each field through unchanged. The last two constructor values are not
        // MoreOptions parameters and are not passed.
        MoreOptions(
            songListItem = item,
            onAddToFavoriteClick = onAddToFavoriteClick,
            onCreateSimilarClick = onCreateSimilarClick,
            onRenameClic = onRenameClic,
            onDeleteClick = onDeleteClick,
            hasInternet = hasInternet,
            activateNoInternetBottomSheet = activateNoInternetBottomSheet,
            showCreateSimilarDialog = showCreateSimilarDialog,
            donShowAgainCreateSimilarDialog = donShowAgainCreateSimilarDialog,
            numOfShownCreateSimilarDialog = numOfShownCreateSimilarDialog,
            setNumOfShownCreateSimilarDialog = setNumOfShownCreateSimilarDialog
        )
    }
}

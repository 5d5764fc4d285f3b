/*
 * Builds the more-options bottom sheet for the song held in moreOptionsSong and routes each action
 * back into MyWorksViewModel or the caller's callbacks. Content reads the two State values during
 * composition, so changes to them redraw the sheet. The favorite, create-similar, rename and
 * delete actions each close the sheet through showBottomSheet. Create-similar goes through a gate
 * that either starts generation or shows a toast and calls goPro, depending on rewarded coins,
 * subscription and coin balance.
 */
package components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import components.viewmodel.MyWorksViewModel

import domain.model.Song
import domain.model.SongListItem

class MyWorksOptionsSheetContent(
    private val moreOptionsSong: MutableState<SongListItem?>,
    private val isUserOnline: Boolean,
    private val activateNoInternetBottomSheet: () -> Unit,
    private val isCreateSimilarNeedToShow: State<Boolean>,
    private val numOfActiveCreateSimilarDialog: State<Int>,
    private val viewModel: MyWorksViewModel,
    private val showBottomSheet: MutableState<Boolean>,
    private val rewardedVideoCoins: Int,
    private val creatingSimilarSongStarted: (SongListItem) -> Unit,
    private val creatingSimilarSongFinished: (Boolean, Song?) -> Unit,
    private val userIsSubscribed: Boolean,
    private val goPro: () -> Unit,
    private val totalNumOfCoins: Int,
    private val showRenameDialog: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        moreOptionsSong.value?.let { song ->
            val isCreateSimilarNeedToShow = this@MyWorksOptionsSheetContent.isCreateSimilarNeedToShow.value
            val numOfActiveCreateSimilarDialog = this@MyWorksOptionsSheetContent.numOfActiveCreateSimilarDialog.value

            BottomSheetContent(
                songItem = song,
                onAddToFavoriteClick = {
                    viewModel.changeFavoritesState(song)
                    showBottomSheet.value = false
                },
                onCreateSimilarClick = {
                    createSimilarClicked(
                        rewardedVideoCoins = rewardedVideoCoins,
                        creatingSimilarSongStarted = creatingSimilarSongStarted,
                        song = song,
                        viewModel = viewModel,
                        creatingSimilarSongFinished = creatingSimilarSongFinished,
                        userIsSubscribed = userIsSubscribed,
                        goPro = goPro,
                        totalNumOfCoins = totalNumOfCoins,
                        showBottomSheet = showBottomSheet
                    )
                },
                onRenameClic = {
                    showRenameDialog.value = true
                    showBottomSheet.value = false //closeMoreOptionPanel
                },
                onDeleteClick = {
                    showBottomSheet.value = false //closeMoreOptionPanel
                    viewModel.deleteSound(song)
                },
                isUserOnline = isUserOnline,
                activateNoInternetBottomSheet = activateNoInternetBottomSheet,
                isCreateSimilarNeedToShow = isCreateSimilarNeedToShow,
                donShowAgainCreateSimilarDialog = {
                    viewModel.setDontShowAgainSharedCreateSimilarDialog()
                },
                similarDialogCount = numOfActiveCreateSimilarDialog,
                setNumOfShownCreateSimilarDialog = {
                    viewModel.setNumOfCreateSimilarDialog()
                }
            )
        } ?: run {
            // Nothing selected: close the sheet
            showBottomSheet.value = false
        }
    }

    /**
     * The parameters mirror the constructor fields of the same names and shadow them inside the
     * body.
     */
    private fun createSimilarClicked(
        rewardedVideoCoins: Int,
        creatingSimilarSongStarted: (SongListItem) -> Unit,
        song: SongListItem,
        viewModel: MyWorksViewModel,
        creatingSimilarSongFinished: (success: Boolean, song: Song?) -> Unit,
        userIsSubscribed: Boolean,
        goPro: () -> Unit,
        totalNumOfCoins: Int,
        showBottomSheet: MutableState<Boolean>
    ) {
        // The sheet closes before any branch, so it is dismissed whether generation starts or the
        // user is sent to goPro.
        showBottomSheet.value = false //closeMoreOptionPanel
        // A positive rewardedVideoCoins starts generation at once, without checking subscription
        // or totalNumOfCoins; for example, rewardedVideoCoins = 1 with an unsubscribed user still
        // creates.
        if (rewardedVideoCoins > 0) {
            creatingSimilarSongStarted(song)
            viewModel.createSimilar(song, creatingSimilarSongFinished)
        } else {
            // With no rewarded coins, an unsubscribed user is sent to goPro whatever
            // totalNumOfCoins holds, because the subscription check comes before the coin check.
            if (!userIsSubscribed) {
                viewModel.toastMessage("Please subscribe to generate your sound")
                goPro()
            } else if (totalNumOfCoins <= 0) {
                viewModel.toastMessage("You don't have enough coins, please buy some additional coins")
                goPro()
            } else {
                // The start callback runs before createSimilar is called with the finish callback,
                // so the caller learns of the start first.
                creatingSimilarSongStarted(song)
                viewModel.createSimilar(song, creatingSimilarSongFinished)
            }
        }
    }

}

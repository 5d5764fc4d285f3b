/*
 * Shows a toast telling the user that similar-song generation failed.
 */
package unnamed

import components.viewmodel.MyWorksViewModel

suspend fun reportSimilarSongFailure(myWorksViewModel: MyWorksViewModel) {
    myWorksViewModel.toastMessage("Failed to generate similar song, please try again later")
}

/*
 * Wraps the similar-song failure message in a suspend call that sends it through
 * GeneratedSongViewModel.toastMessage.
 */
package unnamed

import components.viewmodel.GeneratedSongViewModel

internal class GeneratedSongFailureToast(
    private val generateSongViewModel: GeneratedSongViewModel
) {

    suspend fun show() {
        generateSongViewModel
            .toastMessage("Failed to generate similar song, please try again later")
    }
}

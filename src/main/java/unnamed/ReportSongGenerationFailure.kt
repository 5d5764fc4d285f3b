/*
 * Shows a toast telling the user that song generation failed.
 */
package unnamed

import components.viewmodel.GenerateViewModel

suspend fun reportSongGenerationFailure(viewModel: GenerateViewModel) {
    viewModel.toastMessage("Failed to generate song, please try again later")
}

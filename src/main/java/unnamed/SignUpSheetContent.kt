/*
 * Supplies the sign-up bottom sheet body. Its callback hides the sheet, starts Google sign-in with
 * the auto-generate flag, and clears the shared lastInvokeFromAutoGenerate state.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import components.newui.SignUpBottomSheetContent
import components.viewmodel.AppViewModel

class SignUpSheetContent(
    val appViewModel: AppViewModel,
    val signInSequenceWithAutoGenerate: Boolean,
    val showSignUpBottomsheet: MutableState<Boolean>,
    val lastInvokeFromAutoGenerate: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        SignUpBottomSheetContent{
            showSignUpBottomsheet.value = false
            appViewModel.firebaseAuthHelper.signInWithGoogle(
                signInSequenceWithAutoGenerate
            )
            // Cleared whatever signInSequenceWithAutoGenerate was, after sign-in has been started.
            lastInvokeFromAutoGenerate.value = false
        }
    }
}

/*
 * Asks the Firestore helper to unlock the pending rewarded-video coins, then handles the outcome
 * in a callback.
 */
package unnamed

import androidx.compose.runtime.MutableState
import components.viewmodel.AppViewModel
import data.events.ParameterObject

internal suspend fun UnlockPendingCoinsAction(
    model: AppViewModel,
    rewardForStoring: Int,
    lastRewardedInvoke: MutableState<Boolean>,
    performAutomaticGeneration: MutableState<() -> Unit>,
) {
    model.firestoreAuthMediatorHelper
        .getFirestoreHelper
        .UnlockPendingRewardedVideoCoins(
            rewardForStoring,
        ) {
            // Only a successful unlock logs the credit event and may start automatic generation.
            if (it) {
                model.logEvent(
                    "credit_earned",
                    ParameterObject("credits", rewardForStoring),
                    ParameterObject("source", "ads"),
                )
                // The flag is read when the callback runs, not when the action was started.
                if (lastRewardedInvoke.value) performAutomaticGeneration.value.invoke()
            }
            // Runs on both success and failure.
            model.utils.setNewPendingRewardedVideoStates()
        }
}

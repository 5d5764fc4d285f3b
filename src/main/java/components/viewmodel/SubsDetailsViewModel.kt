/*
 * Passes two of the Firestore helper's mutable flows to the UI: the reward value for a
 * subscription and the premium state. Both are the helper's own objects, not copies.
 */
package components.viewmodel

import androidx.lifecycle.ViewModel
import data.FirebaseFirestoreHelper
import data.FirebaseManager
import data.ToastHelper
import domain.RuntimeConstants
import kotlinx.coroutines.flow.MutableStateFlow

class SubsDetailsViewModel(
    val firebaseManager: FirebaseManager,
    toastHelper: ToastHelper,
    val firebaseFirestoreHelper: FirebaseFirestoreHelper
) : ViewModel() {

    val subsReward: MutableStateFlow<Int> = firebaseFirestoreHelper.userRewardValueForSubscription
    val premiumState: MutableStateFlow<RuntimeConstants.premiumState> = firebaseFirestoreHelper.userPremiumState
}

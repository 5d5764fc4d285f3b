package components.viewmodel

import androidx.lifecycle.ViewModel
import data.FirebaseAuthHelper
import data.FirebaseFirestoreHelper
import data.FirebaseManager
import data.ToastHelper

/**
 * ViewModel responsible for managing the state and actions related to deleting a user account.
 *
 * @property firebaseManager Helper class responsible for managing interactions with Firebase services.
 * @property firebaseAuthHelper Helper class responsible for Firebase authentication interactions.
 * @property toastHelper Helper class for displaying toasts.
 * @property firestoreHelper Helper class responsible for Firestore interactions.
 */
class DeleteAccViewModel(
    val firebaseManager: FirebaseManager,
    val firebaseAuthHelper: FirebaseAuthHelper,
    val toastHelper: ToastHelper,
    val firestoreHelper: FirebaseFirestoreHelper
) : ViewModel() {

    /** StateFlow representing the user's coin state from subscription. */
    val coinStateSubs = firestoreHelper.userCoinStateSubscription

    /** StateFlow representing the user's coin state from one-time purchases. */
    val coinStateOneTime = firestoreHelper.userCoinStateOneTime

    /** StateFlow representing the user's coin state from rewarded videos. */
    val coinStaterewradedVideo = firestoreHelper.userCoinStateRewardedVideo

    /** StateFlow representing the user's list of creations. */
    val userCreations = firestoreHelper.userWorksListData
}

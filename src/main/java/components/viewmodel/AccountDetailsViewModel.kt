package components.viewmodel

import androidx.lifecycle.ViewModel
import data.FirebaseAuthHelper
import data.FirebaseFirestoreHelper
import data.FirebaseManager
import data.ToastHelper

/**
 * ViewModel responsible for managing the state and actions related to the account details screen.
 *
 * @property firebaseManager Helper class responsible for managing interactions with Firebase services.
 * @property toastHelper Helper class for displaying toasts.
 * @property firebaseAuthHelper Helper class responsible for Firebase authentication interactions.
 * @property firebaseFirestoreHelper Helper class responsible for Firestore interactions.
 */
class AccountDetailsViewModel(
    val firebaseManager: FirebaseManager,
    val toastHelper: ToastHelper,
    val firebaseAuthHelper: FirebaseAuthHelper,
    val firebaseFirestoreHelper: FirebaseFirestoreHelper
) : ViewModel() {

    /** StateFlow representing the user's profile name. */
    val userProfileName = firebaseAuthHelper.userName

    /** StateFlow representing the user's profile email. */
    val userProfileEmail = firebaseAuthHelper.userEmail

    /** StateFlow representing the user's profile picture URL. */
    val userProfilePicture = firebaseAuthHelper.userProfilePicture

    /** StateFlow indicating whether the user is signed in. */
    val isUserSignedIn = firebaseAuthHelper.userSignedIn

    /**
     * Signs in the user using Google authentication.
     * Calls the `signInWithGoogle` method in the Firebase manager.
     */
    fun signInWithGoogle() {
        // Sign-in has two paths. This one goes through FirebaseManager, while signIn calls
        // FirebaseAuthHelper directly. A change made along one path does not reach the other.
        firebaseManager.signInWithGoogle()
    }

    /**
     * Signs in the user using Google authentication.
     * Calls the `signInWithGoogle` method in the Firebase auth helper with its default arguments.
     */
    fun signIn() {
        // Relies on the helper's default arguments, so changing those defaults changes what this
        // call does.
        firebaseAuthHelper.signInWithGoogle()
    }

    /**
     * Signs out the currently authenticated user.
     * Calls the `signOut` method in the Firebase manager.
     */
    fun signOut() {
        // Sign-out goes through FirebaseManager, the same route as signInWithGoogle, not the auth
        // helper that signIn uses.
        firebaseManager.signOut()
    }
}

/*
 * Signs a user in to Firebase with a Google account, links an anonymous Firebase user to that
 * Google account, signs out, and mirrors the signed-in user's UID and profile into
 * SharedPreferences and observable flows. setupFirebaseAuth must run first with an Activity: it
 * builds the Google client that signInWithGoogle needs and sets the auth instance that signOut and
 * firebaseAuthWithGoogle use. signInWithGoogle starts the Google account picker, and
 * firebaseAuthWithGoogle turns a Google ID token into a Firebase session. Both successful sign-in
 * and sign-out go through saveUserUID or clearUserUID, which update the flows and refresh the
 * Firestore listeners of the mediator's helper.
 */
package data

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.oblarex.minelix.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@SuppressLint("StaticFieldLeak")
class FirebaseAuthHelper(val context: Context,
   val firestoreAuthMediatorHelper: FirebaseFirestoreAuthMediatorHelper) {

    /**
     * Assigned only in setupFirebaseAuth; calling signOut or the anonymous-less branch of
     * firebaseAuthWithGoogle before that throws UninitializedPropertyAccessException.
     */
    private lateinit var auth: FirebaseAuth
    private var currentUser: FirebaseUser? = null
    private var activityInstance: Activity? = null
    private var mGoogleSignInClient: GoogleSignInClient? = null

    /**
     * SupervisorJob keeps one failing launched coroutine from cancelling the others in this scope.
     */
    private val externalScope = CoroutineScope(SupervisorJob() + Dispatchers.Default) // For launching coroutines from Helper
    private val sharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    /**
     * True from signInWithGoogle until authentication finishes, fails, or googleAccountRejected is
     * called.
     */
    val loginInProgress = MutableStateFlow(false)
    val signOutInInProgress = MutableStateFlow(false)
    /**
     * No replay or buffer, so an emit made while nothing collects is dropped, and with collectors
     * it suspends until they take the value.
     */
    private val _takeUserToHomeScreen = MutableSharedFlow<Boolean>()
    val takeUserToHomeScreenAfterSignInSignOut: SharedFlow<Boolean> = _takeUserToHomeScreen.asSharedFlow()

    private val _showUserPendingRewardCoins = MutableSharedFlow<Boolean>()
    val showUserPendingRewardCoins: SharedFlow<Boolean> = _showUserPendingRewardCoins.asSharedFlow()

    val userName = MutableStateFlow("")
    val userEmail = MutableStateFlow("")
    val userProfilePicture = MutableStateFlow("")
    val userSignedIn = MutableStateFlow(false)

    /**
     * Read when the reward event is emitted, so a later signInWithGoogle call can change the value
     * a pending wait will send.
     */
    private var lastInvokeFromAutoGeneration = false

    companion object {
         /**
          * Request code passed to startActivityForResult for the Google sign-in screen.
          */
         val RC_SIGN_IN = 900
    }

    fun signInWithGoogle(fromAutoGenerationSequence: Boolean = false) {
        lastInvokeFromAutoGeneration = fromAutoGenerationSequence
        // Null until setupGoogleSignIn has built a client, in which case nothing starts and
        // loginInProgress stays false.
        val signInIntent = mGoogleSignInClient?.signInIntent
        if(signInIntent != null) {
            loginInProgress.value = true
            activityInstance?.startActivityForResult(signInIntent, RC_SIGN_IN)
        }

    }

    fun setupGoogleSignIn() {
        // Does nothing without an Activity; requestIdToken makes the Google result carry the ID
        // token that firebaseAuthWithGoogle needs.
        activityInstance?.let {
            val gso = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(it.getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

            mGoogleSignInClient = GoogleSignIn.getClient(it, gso)
        }
    }

    fun setupFirebaseAuth(_activity : Activity){
        // The Google client is rebuilt only when a different Activity arrives, but the auth
        // instance and current user are re-read on every call.
        if(activityInstance!=_activity){
            activityInstance = _activity
            setupGoogleSignIn()
        }
        auth = FirebaseAuth.getInstance()
        currentUser = auth.currentUser
        currentUser?.let {
            // A user already signed in from an earlier session gets their stored UID, profile
            // flows and listeners refreshed here.
            saveUserUID(currentUser!!.uid)
        }
    }

    fun signOut() {
        signOutInInProgress.value = true
        auth.signOut()
        clearUserUID()
        currentUser = null
        mGoogleSignInClient?.signOut()
        mGoogleSignInClient?.revokeAccess()
        // The in-progress flag stays true for 2 seconds after the home-screen event is emitted.
        externalScope.launch {
            _takeUserToHomeScreen.emit(true)
            delay(2000)
            signOutInInProgress.value = false
        }
    }

    fun firebaseAuthWithGoogle(idToken: String, callback: (Boolean) -> Unit) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        // Linking keeps the anonymous user's UID and attaches the Google account to it, instead of
        // starting a separate session.
        if (currentUser?.isAnonymous == true) {
            currentUser?.linkWithCredential(credential)?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    currentUser = auth.currentUser
                    currentUser?.let {saveUserUID(currentUser!!.uid)}
                    callback(true)
                    // Navigation and clearing the in-progress flag wait 5 seconds after a
                    // successful link.
                    externalScope.launch {
                        delay(5000)
                        loginInProgress.value = false
                        _takeUserToHomeScreen.emit(true)
                    }
                } else {
                    loginInProgress.value = false
                    callback(false)
                }
            }
        } else {
            auth.signInWithCredential(credential).addOnCompleteListener { task ->
                val isNewUser = task.isSuccessful && task.result?.additionalUserInfo?.isNewUser == true
                if (task.isSuccessful) {
                    currentUser = auth.currentUser
                    currentUser?.let { saveUserUID(currentUser!!.uid) }
                    callback(true)
                    externalScope.launch {
                        _takeUserToHomeScreen.emit(true)
                        delay(1000)

                        if (isNewUser) {
                            // The pending reward state may arrive a little after sign-in
                            withTimeoutOrNull(5000) { // Waits for user state up to 5 seconds
                                // Polls every 500 ms, at most about ten times before the 5-second
                                // timeout; for example, if the value becomes 3 at 1.2 s, the loop
                                // ends at the 1.5 s check.
                                while (firestoreAuthMediatorHelper.getFirestoreHelper.userPendingCoinStateRewardedVideo.value <= 0) { delay(500) } // Wait until pendingCoins > 0
                            }
                            // Check after timeout
                            if (firestoreAuthMediatorHelper.getFirestoreHelper.userPendingCoinStateRewardedVideo.value > 0) {
                                _showUserPendingRewardCoins.emit(lastInvokeFromAutoGeneration)
                            }
                            loginInProgress.value = false
                        } else {
                            loginInProgress.value = false
                        }
                    }
                } else {
                    loginInProgress.value = false
                    callback(false)
                }
            }
        }
    }

    // Save User UID in SharedPreferences
    fun saveUserUID(uid: String) {
        // apply writes asynchronously, and the UID is stored before the listener refresh calls
        // below.
        sharedPreferences.edit().putString("uid", uid).apply()
        userSignedIn.value = true
        // A null name, email or photo URL becomes an empty string, as after sign-out.
        userName.value = currentUser?.displayName.orEmpty()
        userEmail.value = currentUser?.email.orEmpty()
        userProfilePicture.value = currentUser?.photoUrl?.toString().orEmpty()
        firestoreAuthMediatorHelper.getFirestoreHelper.refreshListenerForUserState()
        firestoreAuthMediatorHelper.getFirestoreHelper.refreshListenerForMyWorks()
    }

    // Retrieve User UID from SharedPreferences
    val savedUID: String?
        get() = sharedPreferences.getString("uid", null)

    /**
     * Reverses saveUserUID: the key is removed, every profile flow goes back to empty, and the
     * same two listeners are refreshed.
     */
    fun clearUserUID() {
        sharedPreferences.edit().remove("uid").apply()
        userSignedIn.value = false
        userName.value = ""
        userEmail.value = ""
        userProfilePicture.value = ""
        firestoreAuthMediatorHelper.getFirestoreHelper.refreshListenerForUserState()
        firestoreAuthMediatorHelper.getFirestoreHelper.refreshListenerForMyWorks()
    }

    /**
     * Only clears the in-progress flag; the auth state and the stored UID are left as they were.
     */
    fun googleAccountRejected() {
        loginInProgress.value = false
    }

}

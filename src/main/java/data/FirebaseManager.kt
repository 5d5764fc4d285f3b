/*
 * Starts Firebase when it is constructed and otherwise passes calls unchanged to the auth helper
 * or the cloud-functions manager, whose callbacks reach the caller directly. Construction
 * initializes the default app, turns on analytics collection and requests the messaging token,
 * which arrives later.
 */
package data

import android.app.Activity
import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

import domain.model.Song

class FirebaseManager(
    private val context: Context,
    private val authHelper: FirebaseAuthHelper,
    private val firebaseCloudFunctionsManager: FirebaseCloudFunctionsManager
) {

    /**
     * This stays null until the token request succeeds.
     */
    private var fireBaseToken: String? = null

    init {
        // This runs first because the analytics and messaging instances below need an initialized
        // default app.
        FirebaseApp.initializeApp(context)
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
        // The listener runs asynchronously, so the token can still be null when the other methods
        // are first called.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isComplete) return@addOnCompleteListener
            try {
                // Reading the result of a failed task throws, and the catch then leaves
                // fireBaseToken null.
                fireBaseToken = task.result.toString()
            } catch (e: Exception) { }
        }
    }

    fun getAvailableTags(requestBody: String, returnResult: (Boolean, String?) -> Unit) {
        firebaseCloudFunctionsManager.getAvailableTags(requestBody, returnResult)
    }

    fun deleteUserAccount(returnResult: (Boolean, String?) -> Unit) {
        firebaseCloudFunctionsManager.deleteUserAccount(returnResult)
    }

    fun generateSong(localizedSelectedTagsList: List<String>, requestBody: String, returnResult: (Boolean, Song?) -> Unit) {
        firebaseCloudFunctionsManager.generateSong(localizedSelectedTagsList, requestBody, returnResult)
    }

    fun signInWithGoogle() {
        authHelper.signInWithGoogle()
    }

    fun signOut() {
        authHelper.signOut()
    }

    fun setupFirebaseAuth(_activity: Activity) {
        return authHelper.setupFirebaseAuth(_activity)
    }

    fun firebaseAuthWithGoogle(idToken: String, callback: (Boolean) -> Unit) {
        return authHelper.firebaseAuthWithGoogle(idToken, callback)
    }

    fun googleAccountRejected() {
        authHelper.googleAccountRejected()
    }
}

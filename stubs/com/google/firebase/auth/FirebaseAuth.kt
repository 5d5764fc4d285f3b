// Stand-in for Firebase Auth (firebase-auth is not served here): accounts signed in with the Google
// ID token that the Google Sign-In stand-in issues. Each Google account keeps one uid; its first
// sign-in reports a new user and lets the backend stand-in create that user's document. State lives
// with the default FirebaseApp, as a real app's sign-in lives with its process.
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.functions.CloudBackend
import org.json.JSONObject
import java.util.UUID

class FirebaseAuth private constructor() {
    /**
     * Accounts are kept only in memory and are lost with the process; Firebase Auth keeps them on
     * its servers and keeps the signed-in user on the device.
     */
    private val usersByGoogleId = mutableMapOf<String, FirebaseUser>()

    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = synchronized(this) {
        // Only decodes the token's payload, with no signature or expiry check; Firebase Auth
        // verifies the Google ID token on its servers.
        val claims = credential.claims() ?: return Tasks.forException(FirebaseException("The supplied auth credential is malformed"))
        val googleId = claims.getString("sub")
        val isNewUser = googleId !in usersByGoogleId
        val user = usersByGoogleId.getOrPut(googleId) {
            FirebaseUser(this, UUID.nameUUIDFromBytes("google.com:$googleId".toByteArray()).toString().replace("-", ""))
        }
        user.setProfile(claims)
        currentUser = user
        if (isNewUser) CloudBackend.onUserCreated(user.uid)
        Tasks.forResult(AuthResult(user, AdditionalUserInfo(isNewUser)))
    }

    internal fun link(user: FirebaseUser, credential: AuthCredential): Task<AuthResult> = synchronized(this) {
        val claims = credential.claims() ?: return Tasks.forException(FirebaseException("The supplied auth credential is malformed"))
        val googleId = claims.getString("sub")
        if (usersByGoogleId[googleId].let { it != null && it !== user }) {
            return Tasks.forException(FirebaseException("This credential is already associated with a different user account"))
        }
        usersByGoogleId[googleId] = user
        user.setProfile(claims)
        Tasks.forResult(AuthResult(user, AdditionalUserInfo(false)))
    }

    internal fun deleteUser(uid: String) = synchronized(this) {
        usersByGoogleId.values.removeAll { it.uid == uid }
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private var instance: FirebaseAuth? = null
        private var boundApp: FirebaseApp? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth {
            val app = runCatching { FirebaseApp.getInstance() }.getOrNull()
            if (instance == null || (boundApp != null && boundApp !== app)) instance = FirebaseAuth()
            boundApp = app
            return instance!!
        }
    }
}

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String) {
    var displayName: String? = null
        private set
    var email: String? = null
        private set
    var photoUrl: Uri? = null
        private set
    /**
     * Here any user without an email counts as anonymous; in Firebase Auth this is true only for
     * users from anonymous sign-in.
     */
    val isAnonymous: Boolean
        get() = email == null

    internal fun setProfile(claims: JSONObject) {
        displayName = claims.optString("name").ifEmpty { null }
        email = claims.optString("email").ifEmpty { null }
        photoUrl = claims.optString("picture").ifEmpty { null }?.let { Uri.parse(it) }
    }

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = auth.link(this, credential)
}

class AuthResult internal constructor(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)

open class AuthCredential internal constructor(internal val idToken: String?) {
    internal fun claims(): JSONObject? = runCatching {
        val payload = idToken!!.split(".")[1]
        JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
            .takeIf { it.optString("sub").isNotEmpty() }
    }.getOrNull()
}

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}

// Stand-in for Google Sign-In (play-services-auth), a sign-in service that can't be had here.
// The sign-in Intent is answered by the host as the account picker: its result Intent names the
// chosen account in the extras "email", "displayName" and (optional) "photoUrl". The account gets
// an unsigned ID token carrying those claims, which the Firebase Auth stand-in reads.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.util.UUID

object GoogleSignIn {
    const val EXTRA_EMAIL = "email"
    const val EXTRA_DISPLAY_NAME = "displayName"
    const val EXTRA_PHOTO_URL = "photoUrl"

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient =
        GoogleSignInClient(activity, options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)
        if (email.isNullOrBlank()) {
            return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED, "No account was chosen")))
        }
        val displayName = data.getStringExtra(EXTRA_DISPLAY_NAME)
        val photoUrl = data.getStringExtra(EXTRA_PHOTO_URL)
        val id = UUID.nameUUIDFromBytes(email.lowercase().toByteArray()).toString()
        val claims = JSONObject().put("sub", id).put("email", email).put("name", displayName).put("picture", photoUrl)
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val idToken = Base64.encodeToString("""{"alg":"none"}""".toByteArray(), flags) + "." +
            Base64.encodeToString(claims.toString().toByteArray(), flags) + "."
        val expiresAt = System.currentTimeMillis() / 1000 + 3600
        return Tasks.forResult(GoogleSignInAccount.zaa(id, idToken, email, displayName, null, null,
            photoUrl?.let { Uri.parse(it) }, expiresAt, email, emptySet<Scope>()))
    }
}

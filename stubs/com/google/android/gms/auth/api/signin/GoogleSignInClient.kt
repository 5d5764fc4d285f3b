// Stand-in for Google Sign-In's client (play-services-auth), a sign-in service that can't be had
// here: the sign-in Intent goes to the host, which answers it as GoogleSignIn describes.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor(private val context: Context, private val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(ACTION_SIGN_IN).setPackage(context.packageName)
            .putExtra("serverClientId", options.serverClientId)

    fun signOut(): Task<Void> = Tasks.forResult(null)

    fun revokeAccess(): Task<Void> = Tasks.forResult(null)

    companion object {
        const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    }
}

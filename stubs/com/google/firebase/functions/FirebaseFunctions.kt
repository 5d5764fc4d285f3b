// Stand-in for Cloud Functions for Firebase (firebase-functions is not served here): each callable
// is answered in-process by CloudBackend; a call it cannot answer fails with FirebaseFunctionsException.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

/**
 * Hands each callable to CloudBackend on the calling thread and returns an already completed Task,
 * unlike the real SDK's asynchronous HTTPS call.
 */
class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(): Task<HttpsCallableResult> = call(null)

    fun call(data: Any?): Task<HttpsCallableResult> = try {
        Tasks.forResult(HttpsCallableResult(CloudBackend.call(name, data)))
    } catch (e: FirebaseFunctionsException) {
        Tasks.forException(e)
    } catch (e: RuntimeException) {
        Tasks.forException(FirebaseFunctionsException(e.toString(), FirebaseFunctionsException.Code.INTERNAL, null))
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException internal constructor(message: String, val code: Code, val details: Any?) : FirebaseException(message) {
    enum class Code { INVALID_ARGUMENT, NOT_FOUND, RESOURCE_EXHAUSTED, UNAUTHENTICATED, INTERNAL }
}

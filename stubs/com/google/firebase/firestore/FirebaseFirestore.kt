// Stand-in for Cloud Firestore (firebase-firestore is not served here): a small in-memory document
// store with collections, documents and sub-collections. Writes complete at once; snapshot
// listeners get the current state when added and again after each change, on the main thread,
// until removed. State lives with the default FirebaseApp, as a real app's data lives with its process.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseFirestore private constructor() {
    private val documents = LinkedHashMap<String, Map<String, Any?>>()
    private val listeners = mutableListOf<Listener>()

    private class Listener(val path: String, val onCollection: Boolean, val deliver: () -> (() -> Unit)) : ListenerRegistration {
        @Volatile var active = true
        override fun remove() { active = false }
    }

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    internal fun newId(): String = UUID.randomUUID().toString().replace("-", "").take(20)

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    internal fun children(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(this) {
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }.toList().sortedBy { it.first }
    }

    /** Replaces the document at [path] with what [change] makes of its fields (null: deleted). */
    internal fun write(path: String, change: (Map<String, Any?>?) -> Map<String, Any?>?): Task<Void> {
        synchronized(this) {
            val old = documents[path]
            val new = try { change(old) } catch (e: FirebaseFirestoreException) { return Tasks.forException(e) }
            if (new == null) documents.remove(path) else documents[path] = new
            if (old != new) {
                listeners.removeAll { !it.active }
                listeners.filter { it.path == path && !it.onCollection || it.path == path.substringBeforeLast('/') && it.onCollection }
                    .forEach { post(it) }
            }
        }
        return Tasks.forResult(null)
    }

    internal fun listen(path: String, onCollection: Boolean, deliver: () -> (() -> Unit)): ListenerRegistration = synchronized(this) {
        Listener(path, onCollection, deliver).also { listeners += it; post(it) }
    }

    private fun post(listener: Listener) {
        val delivery = listener.deliver()
        Handler(Looper.getMainLooper()).post { if (listener.active) delivery() }
    }

    companion object {
        private var instance: FirebaseFirestore? = null
        private var boundApp: FirebaseApp? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore {
            val app = runCatching { FirebaseApp.getInstance() }.getOrNull()
            if (instance == null || (boundApp != null && boundApp !== app)) instance = FirebaseFirestore()
            boundApp = app
            return instance!!
        }
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { NOT_FOUND }
}

abstract class FieldValue internal constructor() {
    internal class Increment(val amount: Long) : FieldValue()

    companion object {
        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)
    }
}

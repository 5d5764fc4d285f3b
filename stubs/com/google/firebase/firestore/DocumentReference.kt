// Stand-in for Cloud Firestore's references and snapshots (firebase-firestore is not served here),
// over the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Modifier

class CollectionReference internal constructor(private val store: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun document(documentPath: String) = DocumentReference(store, "$path/$documentPath")

    fun document() = document(store.newId())

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val reference = document()
        reference.set(data)
        return Tasks.forResult(reference)
    }

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        store.listen(path, true) { snapshot().let { s -> { listener.onEvent(s, null) } } }

    private fun snapshot() = QuerySnapshot(store.children(path).map { (p, data) -> DocumentSnapshot(DocumentReference(store, p), data) })
}

class DocumentReference internal constructor(private val store: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(store, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, store.read(path)))

    fun set(data: Map<String, Any?>): Task<Void> = store.write(path) { old -> merge(emptyMap(), data, old) }

    fun update(data: Map<String, Any?>): Task<Void> = store.write(path) { old ->
        merge(old ?: throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND), data, old)
    }

    fun update(field: String, value: Any?): Task<Void> = update(mapOf(field to value))

    fun delete(): Task<Void> = store.write(path) { null }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        store.listen(path, false) { DocumentSnapshot(this, store.read(path)).let { s -> { listener.onEvent(s, null) } } }

    private fun merge(base: Map<String, Any?>, data: Map<String, Any?>, old: Map<String, Any?>?): Map<String, Any?> =
        base + data.mapValues { (field, value) ->
            if (value is FieldValue.Increment) when (val current = old?.get(field)) {
                is Long -> current + value.amount
                is Number -> current.toDouble() + value.amount
                else -> value.amount
            } else stored(value)
        }

    private fun stored(value: Any?): Any? = when (value) {
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        is Map<*, *> -> value.entries.associate { it.key.toString() to stored(it.value) }
        is List<*> -> value.map { stored(it) }
        else -> value
    }
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, private val fields: Map<String, Any?>?) {
    val id: String get() = reference.id

    val data: Map<String, Any?>? get() = fields?.toMap()

    fun exists(): Boolean = fields != null

    fun get(field: String): Any? = fields?.get(field)

    fun getString(field: String): String? = fields?.get(field) as? String

    /** Sets each field of a new [valueType] (made with its no-argument constructor) from the value of the same name. */
    fun <T> toObject(valueType: Class<T>): T? {
        val values = fields ?: return null
        val result = valueType.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        // Writes the declared fields directly by name, private ones included, bypassing setters
        // and annotations such as PropertyName, which Firestore's class mapper honours; fields
        // missing from the data keep their constructor values.
        generateSequence<Class<*>>(valueType) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && it.name in values }
            .forEach { field ->
                val value = values[field.name]
                val type = field.type
                val converted = when {
                    value !is Number -> value
                    // toInt() cuts a stored long silently, where Firestore's mapper raises an
                    // error for a value outside the int range.
                    type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> value.toInt()
                    type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> value.toLong()
                    type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> value.toDouble()
                    type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> value.toFloat()
                    else -> value
                }
                if (converted != null || !type.isPrimitive) {
                    field.isAccessible = true
                    field.set(result, converted)
                }
            }
        return result
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

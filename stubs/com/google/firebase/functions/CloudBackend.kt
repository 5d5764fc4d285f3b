// Stand-in for the app's Cloud Functions backend (its server can't be had here). It answers the
// callables from the request and the Firestore and Auth stand-ins' data, creates a new user's
// document on the first sign-in, and serves each generated song as a short WAV file over HTTP on
// this machine's loopback, from a port the system picks. It never grants premium.
package com.google.firebase.functions

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctionsException.Code
import domain.APIConstants
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random

/**
 * Dispatches each callable by name, first turning the request into plain maps and lists through
 * plain, then sending the reply through JSON and plain again. A song request needs a signed-in
 * user whose document exists, so onUserCreated must have run first. newSong then spends one unit
 * from the first credit field above zero, in the order of creditFields, and numbers the song one
 * past the highest song_index. It stores the song's document and also returns its fields. The WAV
 * bytes live only in AudioServer.files, keyed by the song document's id: newSong fills it,
 * deleteUser clears that user's songs, and serve reads it. The loopback server starts on the first
 * use of baseUrl, and it answers each connection on its own daemon thread.
 */
internal object CloudBackend {
    private const val USERS = "sound_raw_users"
    private const val SONGS = "songs_collection"
    private const val SAMPLE_RATE = 8000
    private val creditFields = listOf("coin_state_rewarded_video", "coin_state_subscription", "coin_state_one_time")
    private val energies = listOf("Low" to 0.25, "Medium" to 0.5, "High" to 0.75, "Very High" to 1.0)

    fun onUserCreated(uid: String) {
        FirebaseFirestore.getInstance().collection(USERS).document(uid).set(mapOf(
            "coin_state_subscription" to 0, "coin_state_one_time" to 0, "coin_state_rewarded_video" to 0,
            "pending_coin_state_rewarded_video" to 1, "rewardValueForSubscription" to 0,
            "subsPurchaseState" to "NOT_PREMIUM"))
    }

    fun call(name: String, data: Any?): Map<String, Any?> {
        val request = plain(data) as? Map<*, *> ?: emptyMap<String, Any?>()
        val result = when (name) {
            "fetchAvailableTags_V3" -> availableTags(request)
            "getGeneratedSongFromApi_V3" -> generatedSong(request)
            "getSimilarSongFromApi_V3" -> similarSong(request)
            "deleteUserDataAndAccount" -> deleteUser()
            else -> throw FirebaseFunctionsException("No function named $name", Code.NOT_FOUND, null)
        }
        // The answer crosses the wire as JSON, as a callable's does: a whole number such as 15.0 arrives as 15.
        @Suppress("UNCHECKED_CAST")
        return plain(JSONObject(JSONObject(mapOf("data" to result)).toString())) as Map<String, Any?>
    }

    private fun availableTags(request: Map<*, *>): Map<String, Any?> {
        val known = mapOf(
            "theme" to APIConstants.THEMES.entries.map { it.value },
            "genre" to APIConstants.GENRES.entries.map { it.value },
            "mood" to APIConstants.MOODS.entries.map { it.value },
            "tempo" to APIConstants.TEMPO.entries.map { it.value })
        (request["selected"] as? List<*>).orEmpty().forEach { tag ->
            val fields = tag as? Map<*, *>
            if (known[fields?.get("category")]?.contains(fields?.get("value")) != true) {
                throw FirebaseFunctionsException("Unknown tag $tag", Code.INVALID_ARGUMENT, tag)
            }
        }
        return mapOf("themes" to known["theme"], "genres" to known["genre"], "moods" to known["mood"], "tempos" to known["tempo"])
    }

    private fun generatedSong(request: Map<*, *>): Map<String, Any?> {
        val uid = signedInUid()
        val length = (request["length"] as? Number)?.toDouble()
            ?: throw FirebaseFunctionsException("The song length is missing", Code.INVALID_ARGUMENT, null)
        val bpm = when ((request["tempo"] as? List<*>)?.firstOrNull()) { "low" -> 80; "high" -> 140; else -> 110 }
        val tags = request["custom_tags"]?.toString()
            ?: listOf("genres", "moods", "themes").flatMap { (request[it] as? List<*>).orEmpty() }.joinToString(",")
        return newSong(uid, tags, length, bpm)
    }

    private fun similarSong(request: Map<*, *>): Map<String, Any?> {
        val uid = signedInUid()
        val shareLink = request["share_link"]?.toString()
        val original = FirebaseFirestore.getInstance().collection(USERS).document(uid).collection(SONGS).get().result
            .documents.firstOrNull { it.getString("share_link") == shareLink }
            ?: throw FirebaseFunctionsException("No song with the share link $shareLink", Code.NOT_FOUND, null)
        return newSong(uid, original.getString("custom_tags").orEmpty(),
            (original.get("song_length") as Number).toDouble(), (original.get("bpm") as? Number)?.toInt() ?: 110)
    }

    private fun deleteUser(): Map<String, Any?> {
        val uid = signedInUid()
        val user = FirebaseFirestore.getInstance().collection(USERS).document(uid)
        user.collection(SONGS).get().result.documents.forEach {
            AudioServer.files.remove(it.id)
            it.reference.delete()
        }
        user.delete()
        FirebaseAuth.getInstance().deleteUser(uid)
        return mapOf("uid" to uid)
    }

    private fun signedInUid(): String = FirebaseAuth.getInstance().currentUser?.uid
        ?: throw FirebaseFunctionsException("No signed-in user", Code.UNAUTHENTICATED, null)

    /** Takes one credit from the user's document and adds a song for [tags] to the user's works. */
    private fun newSong(uid: String, tags: String, length: Double, bpm: Int): Map<String, Any?> {
        val user = FirebaseFirestore.getInstance().collection(USERS).document(uid)
        val credits = user.get().result.data
            ?: throw FirebaseFunctionsException("No user document for $uid", Code.NOT_FOUND, null)
        val creditField = creditFields.firstOrNull { ((credits[it] as? Number)?.toLong() ?: 0) > 0 }
            ?: throw FirebaseFunctionsException("No credits left", Code.RESOURCE_EXHAUSTED, null)
        val songs = user.collection(SONGS)
        val index = (songs.get().result.documents.maxOfOrNull { (it.get("song_index") as? Number)?.toInt() ?: -1 } ?: -1) + 1
        val song = songs.document()
        val (wav, timestamps) = compose(length, bpm, song.id.hashCode())
        AudioServer.files[song.id] = wav
        val url = "${AudioServer.baseUrl}/songs/${song.id}.wav"
        val shareLink = "${AudioServer.baseUrl}/share/${song.id}"
        val name = (tags.split(",").map { it.trim() }.filter { it.isNotEmpty() }.take(2).ifEmpty { listOf("Song") } +
            (index + 1).toString()).joinToString(" ")
        song.set(mapOf("song_length" to length, "song_name" to name, "song_url" to url, "share_link" to shareLink,
            "custom_tags" to tags, "favorite" to false, "songUID" to song.id, "song_index" to index, "bpm" to bpm))
        user.update(creditField, FieldValue.increment(-1))
        return mapOf("wav_url" to url, "share_link" to shareLink, "length" to length, "bpm" to bpm.toString(),
            "name" to name, "songUID" to song.id, "custom_tags" to tags, "timestamps" to timestamps)
    }

    /** A mono 8-bit WAV of one note a beat, in sections of seeded loudness, and those sections' energy timestamps. */
    private fun compose(length: Double, bpm: Int, seed: Int): Pair<ByteArray, List<Map<String, Any>>> {
        val random = Random(seed)
        val count = (length / 7.5).toInt().coerceIn(1, 5)
        val levels = List(count) { energies[random.nextInt(energies.size)] }
        val samples = (length * SAMPLE_RATE).toInt()
        val beat = SAMPLE_RATE * 60 / bpm
        val scale = intArrayOf(0, 2, 4, 7, 9, 12)
        val notes = IntArray(samples / beat + 1) { scale[random.nextInt(scale.size)] }
        val pcm = ByteArray(samples) { i ->
            val frequency = 220.0 * 2.0.pow(notes[i / beat] / 12.0)
            val envelope = 1.0 - (i % beat).toDouble() / beat
            (128 + 100 * levels[(i.toLong() * count / samples).toInt()].second * envelope * sin(2 * PI * frequency * i / SAMPLE_RATE)).toInt().toByte()
        }
        val wav = ByteBuffer.allocate(44 + pcm.size).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + pcm.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(SAMPLE_RATE); putInt(SAMPLE_RATE)
            putShort(1); putShort(8)
            put("data".toByteArray()); putInt(pcm.size); put(pcm)
        }.array()
        val timestamps = levels.mapIndexed { n, (energy, _) ->
            mapOf("start" to length * n / count, "end" to length * (n + 1) / count, "energy" to energy)
        }
        return wav to timestamps
    }

    private fun plain(value: Any?): Any? = when {
        value == JSONObject.NULL -> null
        value is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        value is JSONArray -> List(value.length()) { plain(value.get(it)) }
        value is Map<*, *> -> value.entries.associate { it.key.toString() to plain(it.value) }
        value is List<*> -> value.map { plain(it) }
        else -> value
    }

    /** Answers GET and HEAD for /songs/{id}.wav and /share/{id} with the song's WAV file. */
    object AudioServer {
        val files = ConcurrentHashMap<String, ByteArray>()
        private val socket: ServerSocket by lazy {
            ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { server ->
                daemon { while (true) { val client = server.accept(); daemon { serve(client) } } }
            }
        }
        val baseUrl: String get() = "http://${socket.inetAddress.hostAddress}:${socket.localPort}"

        private fun serve(client: Socket) {
            client.use {
                val input = it.getInputStream().bufferedReader(Charsets.ISO_8859_1)
                val request = input.readLine()?.split(" ") ?: return
                while (!input.readLine().isNullOrEmpty()) { }
                val body = files[request.getOrNull(1)?.substringAfterLast('/')?.substringBefore('.')]
                val head = if (body != null) "HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nContent-Length: ${body.size}\r\n"
                    else "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
                it.getOutputStream().apply {
                    write("${head}Connection: close\r\n\r\n".toByteArray())
                    if (body != null && request[0] != "HEAD") write(body)
                    flush()
                }
            }
        }

        private fun daemon(block: () -> Unit) = Thread { runCatching(block) }.apply { isDaemon = true; start() }
    }
}

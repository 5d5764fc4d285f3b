/*
 * Calls Firebase callable functions for tag lists, account deletion and song generation. Results
 * go to a callback supplied by the caller, not to a return value. Each public method builds a
 * request Map (through toMap when it starts from JSON) and calls the named callable. Its Task
 * listeners then unwrap the "data" entry of the response map. The two song methods share
 * parseApiResponse, so their success flag only says whether a Song was parsed, and every failed
 * call reports false with null.
 */
package data

import android.content.Context

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableReference

import domain.model.Song
import domain.model.TimeStamp

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.json.JSONObject

class FirebaseCloudFunctionsManager(private val context: Context) {

    /**
     * This is nullable and used only through ?. so if it were null, no callable would be fetched,
     * no request would be sent and no callback would run.
     */
    private var mFunctions: FirebaseFunctions? = FirebaseFunctions.getInstance()

    /**
     * With encodeDefaults = true, properties that still hold their default values are written into
     * the encoded string instead of being left out.
     */
    private val json = Json { encodeDefaults = true }

    fun getAvailableTags(requestBody: String, returnResult: (Boolean, String?) -> Unit) {
        // If requestBody is not valid JSON, JSONObject throws here, before any call is made, so
        // the exception reaches the caller and not returnResult.
        val jsonObject = JSONObject(requestBody)

        val function: HttpsCallableReference? = mFunctions?.getHttpsCallable("fetchAvailableTags_V3")

        function?.call(toMap(jsonObject))
            ?.addOnSuccessListener { result ->
                try {
                    // The response is expected as {"data": {"themes": [...], "genres": [...],
                    // "moods": [...], "tempos": [...]}}. A missing or non-map level gives one of
                    // the two error strings below.
                    val dataList = result.data as? Map<*, *>
                    if (dataList != null && dataList.containsKey("data")) {
                        val nestedData = dataList["data"] as? Map<*, *>

                        if (nestedData != null) {
                            // A missing list becomes empty. A value that is not a list makes its
                            // cast throw, and the catch below turns that into an error string.
                            val data = NestedData(
                                themes = nestedData["themes"] as List<String>? ?: emptyList(),
                                genres = nestedData["genres"] as List<String>? ?: emptyList(),
                                moods = nestedData["moods"] as List<String>? ?: emptyList(),
                                tempos = nestedData["tempos"] as List<String>? ?: emptyList()
                            )
                            returnResult(true, json.encodeToString<NestedData>(data))
                        } else {
                            returnResult(false, "Error parsing JSON: nested data is null")
                        }
                    } else {
                        returnResult(false, "Error parsing JSON: Key 'data' not found")
                    }
                } catch (e: Exception) {
                    // e.message can be null, which gives the text "Error parsing JSON: null".
                    returnResult(false, "Error parsing JSON: ${e.message}")
                }
            }
            ?.addOnFailureListener { e ->
                if (e is FirebaseFunctionsException) {
                    val code = e.code
                    val details = e.details
                    // Both branches report (false, null), so the caller gets no error text for a
                    // failed call.
                    returnResult(false, null)
                } else { returnResult(false, null) }
            }
    }

    fun mapUserIdToPurchaseToken(purchaseToken: String, rewardValue: Int, userId: String) {
    }

    fun deleteUserAccount(returnResult: (Boolean, String?) -> Unit) {
        val function: HttpsCallableReference? = mFunctions?.getHttpsCallable("deleteUserDataAndAccount")

        // No payload is sent. Any successful completion reports true, whatever the response holds.
        function?.call()
            ?.addOnSuccessListener { result ->
                val data = (result.data as? Map<*, *>)?.get("data")?.toString()
                val responseMap = result.data as? Map<*, *>
                returnResult(true, "unused")
            }
            ?.addOnFailureListener { e ->
                if (e is FirebaseFunctionsException) {
                    val code = e.code
                    val details = e.details
                    returnResult(false, null)
                } else { returnResult(false, null) }
            }
    }


    // Helper function to parse the API response
    private fun parseApiResponse(apiData: Map<*, *>?): Song? {
        if (apiData == null) return null

        // The first URL present is used, checked in the order mp3, m4a, wav. A response with only
        // m4a_url and wav_url uses m4a_url, and one with none of them gets the text "no link".
        val songUrl: String = apiData["mp3_url"]?.toString()
            ?: apiData["m4a_url"]?.toString()
            ?: apiData["wav_url"]?.toString()
            ?: "no link"

        // A field that is missing or has another type makes the answer unusable, so null is
        // returned, as for an answer with no data. A whole-number length arrives as an Int.
        val shareLink: String = apiData["share_link"] as? String ?: return null

        // Any numeric type is accepted, so 180 (an Int) becomes 180f and 180.5 (a Double) becomes
        // 180.5f.
        val length: Float = (apiData["length"] as? Number)?.toFloat() ?: return null

        // bpm arrives as a string, e.g. "120" becomes 120. Non-numeric text also gives null.
        val bpm: Int = (apiData["bpm"] as? String)?.toIntOrNull() ?: return null

        val name: String = apiData["name"] as? String ?: return null

        val songUid: String = apiData["songUID"] as? String ?: return null
        val tags: String = apiData["custom_tags"] as? String ?: return null

        // Timestamps are optional. A missing start or end becomes 0f, and a missing energy becomes
        // "". Whole-number seconds arrive as Int.
        val timestamps: List<TimeStamp> = (apiData["timestamps"] as? List<*> ?: emptyList<Any>()).map { timestamp ->
            val timestampMap = timestamp as? Map<*, *> ?: return null
            TimeStamp(
                start = (timestampMap["start"] as? Number)?.toFloat() ?: 0f,
                end = (timestampMap["end"] as? Number)?.toFloat() ?: 0f,
                energy = timestampMap["energy"] as? String ?: ""
            )
        }

        // The arguments are positional, so their order has to match the parameter order of Song's
        // constructor.
        return Song(shareLink, songUrl, name, timestamps, length, bpm, tags, songUid)
    }

    fun generateSimilarSong(localizedSelectedTagsString: String, shareLink: String, returnResult: (Boolean, Song?) -> Unit) {
        val jsonObject = JSONObject().apply {
            put("custom_tags", localizedSelectedTagsString)
            put("share_link", shareLink)
            put("debug_mode", isDebug())
        }

        val function: HttpsCallableReference? = mFunctions?.getHttpsCallable("getSimilarSongFromApi_V3")

        function?.call(toMap(jsonObject))
            ?.addOnSuccessListener { result ->
                val data = (result.data as? Map<*, *>)?.get("data") as? Map<*, *>
                val song = parseApiResponse(data)
                // Success follows parsing. A missing or non-map "data" entry, or any absent
                // required field, gives (false, null).
                returnResult(song != null, song)
            }
            ?.addOnFailureListener { e ->
                if (e is FirebaseFunctionsException) {
                    val code = e.code
                    val details = e.details
                    returnResult(false, null)
                } else { returnResult(false, null) }
            }
    }


    fun generateSong(localizedSelectedTagsList: List<String>, requestBody: String, returnResult: (Boolean, Song?) -> Unit) {
        val tagsString = localizedSelectedTagsList.joinToString(",")
        // put overwrites keys already in requestBody, so custom_tags and debug_mode always take
        // the values set here. For example, ["rock", "calm"] gives "rock,calm".
        val jsonObject = JSONObject(requestBody).apply {
            put("custom_tags", tagsString)
            put("debug_mode", isDebug())
        }

        val function: HttpsCallableReference? = mFunctions?.getHttpsCallable("getGeneratedSongFromApi_V3")

        function?.call(toMap(jsonObject))
            ?.addOnSuccessListener { result ->
                val data = (result.data as? Map<*, *>)?.get("data") as? Map<*, *>
                val song = parseApiResponse(data)
                returnResult(song != null, song)
            }
            ?.addOnFailureListener { e ->
                if (e is FirebaseFunctionsException) {
                    val code = e.code
                    val details = e.details
                    returnResult(false, null)
                } else { returnResult(false, null) }
            }
    }

    // Helper function to convert a JSONObject to a Map
    private fun toMap(jsonObject: JSONObject): Map<String, Any> {
        // Only top-level entries are copied. Nested objects and arrays stay in the map as
        // JSONObject and JSONArray values.
        val map = mutableMapOf<String, Any>()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.get(key)
            map[key] = value
        }
        return map
    }
}

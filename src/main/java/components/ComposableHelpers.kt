/*
 * Lets a float range survive saved-state restoration: the saver turns the range into a
 * serializable start/end pair, stores it as one JSON string in a map, and rebuilds the range from
 * that string on restore; callers get the saver through the getter.
 */
package components

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import kotlin.ranges.ClosedFloatingPointRange
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * encodeDefaults makes every field of the pair get written out.
 */
private val json = Json {
    encodeDefaults = true
}

/**
 * Restore reads the same key that save wrote, so a saved 0.2..0.8 comes back as startVal 0.2 and
 * endVal 0.8, and so as 0.2..0.8; a start above the end gives an empty range.
 */
private val rageSliderPositionSaver =
    mapSaver<ClosedFloatingPointRange<Float>>(
        save = {
            val values = ClosedRangeConstructorValues(startVal=it.start, endVal=it.endInclusive)
            mapOf(
                "audioSliderPositionSaverKey" to json.encodeToString(
                    ClosedRangeConstructorValues.serializer(),
                    values
                )
            )
        },
        restore = {
            val values = Json.decodeFromString(
                ClosedRangeConstructorValues.serializer(),
                it["audioSliderPositionSaverKey"] as String
            )
            values.startVal..values.endVal
        }
    )

/**
 * Returns the one shared saver instance, ready for use with rememberSaveable.
 */
fun getRageSliderPositionSaver(): Saver<ClosedFloatingPointRange<Float>, Any> {
    return rageSliderPositionSaver
}

@Serializable
data class ClosedRangeConstructorValues(val startVal: Float, val endVal: Float)

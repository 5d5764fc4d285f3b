/*
 * Defines the fixed vocabularies exchanged as JSON (tempo, mood, genre, theme, file format, mute
 * type, energy level and length) as serializable enums, each pairing a wire string with a StringId
 * label and, for some, an emoji. TEMPO, MOODS, GENRES and THEMES implement EnumWithValue, so
 * parseEnumList can turn a JSON array of strings into their constants by matching each string
 * against value. kotlinx serialization writes the SerialName where one is given and the constant
 * name otherwise, so each value string and serial name must stay equal for both paths to read the
 * same text. EnergyLevel is a plain serializable record.
 */
package domain

import data.StringId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

class APIConstants {
    companion object {
        /**
         * Returns an empty list when the element is null or not a JsonArray. Unmatched and JSON
         * null entries are dropped, while order and duplicates are kept. For example,
         * ["low","fast",null,"low"] with TEMPO.values() gives [Low, Low]. An entry that is itself
         * an object or array makes jsonPrimitive throw instead of being skipped.
         */
        fun <T> parseEnumList(jsonElement: JsonElement?, enumValues: Array<T>): List<T> where T : Enum<T>, T : EnumWithValue {
            val jsonArray = jsonElement as? JsonArray ?: return emptyList()
            return jsonArray.mapNotNull {
                val content = it.jsonPrimitive.contentOrNull
                // The match is exact and case-sensitive against value, not the constant name or
                // label, so "Low" finds nothing in TEMPO while "low" finds Low. find scans
                // linearly and takes the first match.
                enumValues.find { enumType -> enumType.value == content }
            }
        }
    }

    /**
     * Serializable holder for an energy name with start and end floats; the shown code sets no
     * range or ordering between start and end.
     */
    @Serializable
    data class EnergyLevel(val energy: String, val start: Float, val end: Float)

    /**
     * Contract that parseEnumList relies on: value is compared with the raw JSON string content,
     * and labelId is the display label.
     */
    interface EnumWithValue {
        val value: String
        val labelId: StringId
    }

    /**
     * Wire values are lowercase and differ from the labels, so "high" decodes to High, which
     * carries StringId.fast. emojiCode is left at its empty default for all three constants.
     */
    @Serializable
    enum class TEMPO(override val value: String, override val labelId: StringId, val emojiCode: String = "") : EnumWithValue {
        @SerialName("low")
        Low("low", StringId.slow),

        @SerialName("normal")
        Normal("normal", StringId.normal),

        @SerialName("high")
        High("high", StringId.fast),
    }

    /**
     * Constants without SerialName serialize under their constant name, which matches their value
     * here. Values containing spaces or "&" need SerialName so that serialized text and value
     * agree.
     */
    @Serializable
    enum class MOODS(override val value: String, override val labelId: StringId, val emojiCode: String = "") : EnumWithValue {
        Angry("Angry", StringId.angry, "😡"),
        /**
         * Some emoji are given as escape sequences rather than literal characters; emojiCode
         * stores them unchanged either way.
         */
        @SerialName("Busy & Frantic")
        BusyFrantic("Busy & Frantic", StringId.busy_frantic, "\ud83c\udfc3\u200d\u2642\ufe0f"),
        Dark("Dark", StringId.dark, "🌑"),
        Dreamy("Dreamy", StringId.dreamy, "💫"),
        Elegant("Elegant", StringId.elegant, "👑"),
        Epic("Epic", StringId.epic, "💪"),
        Euphoric("Euphoric", StringId.euphoric, "🤩"),
        Fear("Fear", StringId.fear, "😱"),
        @SerialName("Funny & Weird")
        FunnyWeird("Funny & Weird", StringId.funny_weird, "🤪"),
        Glamorous("Glamorous", StringId.glamorous, "✨"),
        Happy("Happy", StringId.happy, "😊"),
        @SerialName("Heavy & Ponderous")
        HeavyPonderous("Heavy & Ponderous", StringId.heavy_ponderous, "😕"),
        Hopeful("Hopeful", StringId.hopeful, "🌟"),
        @SerialName("Laid Back")
        LaidBack("Laid Back", StringId.laid_back, "😎"),
        Mysterious("Mysterious", StringId.mysterious, "🔮"),
        Peaceful("Peaceful", StringId.peaceful, "\ud83d\udd4a\ufe0f"),
        Restless("Restless", StringId.restless, "😴"),
        Romantic("Romantic", StringId.romantic, "\u2764\ufe0f"),
        Running("Running", StringId.running, "\ud83c\udfc3\u200d\u2640\ufe0f"),
        Sad("Sad", StringId.sad, "😢"),
        Scary("Scary", StringId.scary, "🎃"),
        Sentimental("Sentimental", StringId.sentimental, "🥺"),
        Sexy("Sexy", StringId.sexy, "🔥"),
        Smooth("Smooth", StringId.smooth, "😌"),
        Suspense("Suspense", StringId.suspense, "😬"),
    }

    /**
     * Every constant passes an empty emojiCode explicitly, the same as the default, so no genre
     * has an emoji.
     */
    @Serializable
    enum class GENRES(override val value: String, override val labelId: StringId, val emojiCode: String = "") : EnumWithValue {
        Acoustic("Acoustic", StringId.acoustic, ""),
        Pop("Pop", StringId.pop, ""),
        Country("Country", StringId.country, ""),
        Beats("Beats", StringId.beats, ""),
        Electronica("Electronica", StringId.electronica, ""),
        Orchestra("Orchestra", StringId.orchestra, ""),
        @SerialName("Electro & Dance")
        ElectroDance("Electro & Dance", StringId.electro_dance, ""),
        House("House", StringId.house, ""),
        Rock("Rock", StringId.rock, ""),
        Funk("Funk", StringId.funk, ""),
        @SerialName("Drum n Bass")
        DrumNBass("Drum n Bass", StringId.drum_n_bass, ""),
        @SerialName("Techno & Trance")
        TechnoTrance("Techno & Trance", StringId.techno_trance, ""),
        @SerialName("Tropical House")
        TropicalHouse("Tropical House", StringId.tropical_house, ""),
        @SerialName("Lofi Hip Hop")
        LofiHipHop("Lofi Hip Hop", StringId.lofi_hip_hop, ""),
        Ambient("Ambient", StringId.ambient, ""),
        @SerialName("Tokyo night pop")
        TokyoNightPop("Tokyo night pop", StringId.tokyo_night_pop, ""),
        Trap("Trap", StringId.trap, ""),
        @SerialName("Hip Hop")
        HipHop("Hip Hop", StringId.hip_hop, ""),
        Latin("Latin", StringId.latin, ""),
        @SerialName("R&B")
        RandB("R&B", StringId.randb, ""),
        Christmas("Christmas", StringId.christmas, ""),
        Drill("Drill", StringId.drill, ""),
        World("World", StringId.world, ""),
        @SerialName("Jersey Club")
        JerseyClub("Jersey Club", StringId.jersey_club, ""),
        Afrobeats("Afrobeats", StringId.afrobeats, ""),
        Phonk("Phonk", StringId.phonk, ""),
        Reggae("Reggae", StringId.reggae, ""),
        @SerialName("UK Garage")
        UKGarage("UK Garage", StringId.uk_garage, ""),
    }

    /**
     * Every constant carries a non-empty emoji, unlike GENRES.
     */
    @Serializable
    enum class THEMES(override val value: String, override val labelId: StringId, val emojiCode: String = "") : EnumWithValue {
        @SerialName("Ads & Trailers")
        AdsTrailers("Ads & Trailers", StringId.ads_trailers, "📺"),
        Broadcasting("Broadcasting", StringId.broadcasting, "📡"),
        Cinematic("Cinematic", StringId.cinematic, "🎬"),
        Corporate("Corporate", StringId.corporate, "🏢"),
        Comedy("Comedy", StringId.comedy, "😂"),
        Cooking("Cooking", StringId.cooking, "🍳"),
        Documentary("Documentary", StringId.documentary, "🎥"),
        Drama("Drama", StringId.drama, "🎭"),
        @SerialName("Fashion & Beauty")
        FashionBeauty("Fashion & Beauty", StringId.fashion_beauty, "💄"),
        Gaming("Gaming", StringId.gaming, "🎮"),
        @SerialName("Holiday Season")
        HolidaySeason("Holiday Season", StringId.holiday_season, "🎄"),
        @SerialName("Horror & Thriller")
        HorrorThriller("Horror & Thriller", StringId.horror_thriller, "👻"),
        @SerialName("Motivational & Inspiring")
        MotivationalInspiring("Motivational & Inspiring", StringId.motivational_inspiring, "🎯"),
        Nature("Nature", StringId.nature, "🌳"),
        Photography("Photography", StringId.photography, "📷"),
        @SerialName("Sports & Action")
        SportsAction("Sports & Action", StringId.sports_action, "⚽"),
        Technology("Technology", StringId.technology, "💻"),
        Travel("Travel", StringId.travel, "\u2708\ufe0f"),
        Tutorials("Tutorials", StringId.tutorials, "📚"),
        Vlogs("Vlogs", StringId.vlogs, "📹"),
        @SerialName("Wedding & Romance")
        WeddingRomance("Wedding & Romance", StringId.wedding_romance, "💍"),
        @SerialName("Workout & Wellness")
        WorkoutWellness("Workout & Wellness", StringId.workout_wellness, "\ud83c\udfcb\ufe0f"),
    }

    /**
     * Does not implement EnumWithValue, so it cannot be passed to parseEnumList even though it has
     * value and labelId. Each value equals its serial name.
     */
    @Serializable
    enum class FILE_FORMAT(val value: String, val labelId: StringId, val emojiCode: String = "") {
        @SerialName("m4a")
        M4a("m4a", StringId.m4a),
        @SerialName("mp3")
        Mp3("mp3", StringId.mp3),
        @SerialName("wav")
        Wav("wav", StringId.wav)
    }

    /**
     * Constant names differ from the wire values, so the SerialName on every constant is what
     * makes the serialized text equal value. Removing one would make that constant serialize under
     * its short name instead.
     */
    @Serializable
    enum class MUTE_TYPE(val value: String, val labelId: StringId, val emojiCode: String = "") {
        @SerialName("Backing")
        Bc("Backing", StringId.bc),
        @SerialName("Bass")
        Bs("Bass", StringId.bs),
        @SerialName("Drums")
        Dr("Drums", StringId.dr),
        @SerialName("Melody")
        Me("Melody", StringId.me),
        @SerialName("Fill end")
        Fe("Fill end", StringId.fe),
        @SerialName("Fill start")
        Ff("Fill start", StringId.ff)
    }

    /**
     * Separate from the EnergyLevel record. Only VeryHigh needs a SerialName, because its value
     * contains a space.
     */
    @Serializable
    enum class ENERGY_LEVELS(val value: String, val labelId: StringId, val emojiCode: String = "") {
        Muted("Muted", StringId.muted),
        Low("Low", StringId.low_energy),
        Medium("Medium", StringId.medium_energy),
        High("High", StringId.high_energy),
        @SerialName("Very High")
        VeryHigh("Very High", StringId.very_high),
    }

    /**
     * value is an Int, so this enum cannot satisfy EnumWithValue. Serialization writes the
     * constant name ("ringtone" or "notification"), not the number.
     */
    @Serializable
    enum class LEGTH_FORMAT(val value: Int, val labelId: StringId) {
        ringtone(30, StringId.ringtone_label),
        notification(10, StringId.notification_label),
    }
}

/*
 * Exposes to the UI the sign-in, coin, reward and premium state held by the Firebase, Firestore
 * and cache helpers, and passes song generation, tag lookup, sign-in, sign-out and toast requests
 * on to them. Request bodies are encoded to JSON before they reach FirebaseManager. Results come
 * back through the caller's callback, not through the state flows. Tag values become display
 * labels by matching them against the APIConstants enums and localizing each match's label id.
 */
package components.viewmodel

import androidx.lifecycle.ViewModel
import data.FirebaseAuthHelper
import data.FirebaseFirestoreHelper
import data.FirebaseManager
import data.LocalCacheHelper
import data.LocalizationHelper
import data.ToastHelper
import data.billing.BillingHelper
import domain.APIConstants
import domain.RuntimeConstants
import domain.model.GeneratorApiBody
import domain.model.Song
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class GenerateViewModel(
    val firebaseManager: FirebaseManager,
    val toastHelper: ToastHelper,
    val firebaseAuthHelper: FirebaseAuthHelper,
    val firebaseFirestoreHelper: FirebaseFirestoreHelper,
    val billingHelper: BillingHelper,
    val localCacheHelper: LocalCacheHelper,
    val localizationHelper: LocalizationHelper
) : ViewModel() {
    /**
     * With encodeDefaults set to true, properties still at their default values are written into
     * the encoded JSON instead of being left out, so each request body carries every field.
     */
    private val json = Json { encodeDefaults = true }
    /**
     * Each of these properties is read once, when the view model is built, and keeps the flow the
     * helper exposed at that moment.
     */
    val isUserSignedIn: MutableStateFlow<Boolean> = firebaseAuthHelper.userSignedIn
    val coinStateSubs: MutableStateFlow<Int> = firebaseFirestoreHelper.userCoinStateSubscription
    val coinStateOneTime: MutableStateFlow<Int> = firebaseFirestoreHelper.userCoinStateOneTime

    val subsReward: MutableStateFlow<Int> = firebaseFirestoreHelper.userRewardValueForSubscription

    val coinStateRewardedVideo: MutableStateFlow<Int> = firebaseFirestoreHelper.userCoinStateRewardedVideo
    val pendingCoinStateRewardedVideo: MutableStateFlow<Int> = firebaseFirestoreHelper.userPendingCoinStateRewardedVideo
    val isUserSubscribed: StateFlow<Boolean> = firebaseFirestoreHelper.userIsSubscribed
    val userPremiumState: MutableStateFlow<RuntimeConstants.premiumState> = firebaseFirestoreHelper.userPremiumState
    val rewardedVideoBalance: MutableStateFlow<Int> = localCacheHelper.numOfWatchedVideosForRewardBalance

    /**
     * The body is encoded to a JSON string here. The success flag and Song from FirebaseManager go
     * to requestFinished unchanged, so a failed call can arrive with a null Song.
     */
    fun generateSong(
        localizedSelectedTagsArray: List<String>,
        requestBody: GeneratorApiBody,
        requestFinished: (Boolean, Song?) -> Unit,
    ) {
        firebaseManager.generateSong(
            localizedSelectedTagsList = localizedSelectedTagsArray,
            requestBody = json.encodeToString<GeneratorApiBody>(requestBody)
        ) { isSuccess, song ->
            requestFinished(isSuccess, song)
        }
    }

    /**
     * selectedTags is encoded as it stands, and the raw response string goes back to returnResult
     * with the success flag.
     */
    fun requestNewTags(
        selectedTags: JsonElement,
        returnResult: (Boolean, String?) -> Unit,
    ) {
        firebaseManager.getAvailableTags(
            requestBody = json.encodeToString(selectedTags)
        ) { isSuccess, body ->
            returnResult(isSuccess, body)
        }
    }

    fun signInWithGoogle() {
        firebaseManager.signInWithGoogle()
    }

    fun signOut() {
        firebaseManager.signOut()
    }

    fun toastMessage(message: String){
        toastHelper.toast(message)
    }

    /**
     * The result lists genres first, then themes, then moods, each in input order. Values with no
     * matching enum entry are dropped. For example, genres ["a"], no themes and moods ["b"], where
     * only "a" matches, give a single label.
     */
    fun getLocalizedValues(listOfGenres: List<String>, listOfThemes: List<String>, listOfMoods: List<String>): List<String> {
        return mutableListOf<String>().apply {
            addAll(
                getLocalizedValue(
                    listOfValue = listOfGenres,
                    enumValues = APIConstants.GENRES.values()
                )
            )
            addAll(
                getLocalizedValue(
                    listOfValue = listOfThemes,
                    enumValues = APIConstants.THEMES.values()
                )
            )
            addAll(
                getLocalizedValue(
                    listOfValue = listOfMoods,
                    enumValues = APIConstants.MOODS.values()
                )
            )
        }
    }

    /**
     * Each value takes the first enum constant whose value equals it exactly, and mapNotNull drops
     * any value that matches none. A value repeated in the input gives a repeated label.
     */
    private fun <T : APIConstants.EnumWithValue> getLocalizedValue(listOfValue: List<String>, enumValues: Array<T>): List<String> {
        return listOfValue.mapNotNull { value ->
            enumValues.firstOrNull { enum ->
                enum.value == value
            }?.let { enum ->
                localizationHelper.localize(enum.labelId)
            }
        }
    }
}

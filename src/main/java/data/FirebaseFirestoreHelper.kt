/*
 * Mirrors a signed-in user's Firestore data into StateFlows and performs the app's writes against
 * that data. One snapshot listener on the user document under sound_raw_users fills the coin and
 * premium flows. A second listener, on that document's songs_collection, fills the sorted song
 * list. The refresh methods compare the auth helper's savedUID with lastRegisteredUserUID and
 * re-register a listener when none exists or the UID differs. The write methods resolve the same
 * document path and report through callbacks, and the user-state listener clears
 * processingUserRewardInProgress, which mapUserIdToPurchaseToken sets.
 */
package data

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

import domain.RuntimeConstants
import domain.model.SongListItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Reads savedUID from the mediator's auth helper at each call, so every path is built from
 * whichever user is signed in at that moment.
 */
class FirebaseFirestoreHelper(
    val context: Context,
    val firestoreAuthMediatorHelper: FirebaseFirestoreAuthMediatorHelper) {

    /**
     * Only the snapshot listeners use this field; the write methods call
     * FirebaseFirestore.getInstance() themselves.
     */
    private val database: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    //object synced with FireStore
    val userRewardValueForSubscription = MutableStateFlow(1)
    /**
     * The user-state listener overwrites this flow and the next three from the user document,
     * turning a missing field into 0. The initial 1 lasts only until the first snapshot or reset.
     */
    val userCoinStateSubscription = MutableStateFlow(1)
    val userCoinStateOneTime = MutableStateFlow(0)
    val userCoinStateRewardedVideo = MutableStateFlow(0)
    val userPendingCoinStateRewardedVideo = MutableStateFlow(0)

    /**
     * Set from the subsPurchaseState field; any value that is not an enum constant name becomes
     * NOT_PREMIUM.
     */
    val userPremiumState = MutableStateFlow(RuntimeConstants.premiumState.NOT_PREMIUM)
    val scope = CoroutineScope(Dispatchers.Default) // Створюємо новий CoroutineScope для обчислень StateFlow

    //shared state between views to determine if user is subscriber. It triggers re-evaluate on user subscription state change
    val userIsSubscribed: StateFlow<Boolean> = userPremiumState
        .map { state ->
            state != RuntimeConstants.premiumState.NOT_PREMIUM
        }
        .stateIn(
            scope = scope,
            started = SharingStarted.Lazily,
            initialValue = false
        )

    //object synced with FireStore
    val userWorksListData = MutableStateFlow<List<SongListItem>>(emptyList())

    /**
     * A null handle means no user-state listener is active, and refreshListenerForUserState then
     * registers one.
     */
    private var registrationForUserState: ListenerRegistration? = null

    /**
     * True from the start of deleteSound until its deleteFinished wrapper runs on any outcome.
     */
    val deleteSongInProgress: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Only the user-state listener writes this, and only ever true; nothing in this class sets it
     * back to false.
     */
    val showUserChangedStatusToPremium: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Recomputed at the start of every user-state snapshot from the flags as they stood before
     * that snapshot is applied.
     */
    private var activateTriggerUserBecamePremium = false //This anti-boolean must be set in listener to a TRUE sttate, when user behavior is allowed to show triger

    /**
     * Set true by mapUserIdToPurchaseToken and set false by the next user-state snapshot, whatever
     * that snapshot holds.
     */
    val processingUserRewardInProgress: MutableStateFlow<Boolean> = MutableStateFlow(false)

    //pointers to listeners to be able to remove them manually depends on view object lifecycle
     private var registrationForMyWorks: ListenerRegistration? = null
    /**
     * Both register methods write this same field, so it holds the UID of whichever listener
     * registered last.
     */
    var lastRegisteredUserUID: String? = null

    /**
     * With no UID, the listener and list are cleared but the method does not return. The
     * registration is then null, so registerListenerForMyWorks runs, finds no UID and empties the
     * list again.
     */
    fun refreshListenerForMyWorks(){
        if (firestoreAuthMediatorHelper.getAuthHelper.savedUID == null){
            removeListenerForMyWorks()
            userWorksListData.value = emptyList()
        }

        // Re-registers when no listener exists or the signed-in UID differs from the one last
        // registered.
        if (registrationForMyWorks == null || lastRegisteredUserUID != firestoreAuthMediatorHelper.getAuthHelper.savedUID){
            registerListenerForMyWorks()
        }
    }

    private fun registerListenerForMyWorks(){
        // Removing first keeps at most one songs listener attached per helper.
        removeListenerForMyWorks()
        firestoreAuthMediatorHelper.getAuthHelper.savedUID?.let { uid ->
            lastRegisteredUserUID = uid
            // Each callback delivers the full current contents of the user's songs_collection, so
            // the list is rebuilt rather than patched.
            registrationForMyWorks = database.collection("sound_raw_users").document(uid).collection("songs_collection").addSnapshotListener { snapshot, exception ->
                if (exception != null) {
                    // On an error or a null snapshot the previous list stays in place.
                    return@addSnapshotListener
                }
                if (snapshot == null) {
                    return@addSnapshotListener
                }
                // Documents that toObject cannot convert are dropped, and the rest are ordered by
                // song_index descending; indexes 1, 5 and 3 become 5, 3, 1.
                val newList = snapshot.documents.map{document->
                    document.toObject(SongListItem::class.java)
                    }.filterNotNull().sortedByDescending { it.song_index }
                userWorksListData.value = newList
            }
        } ?: run {
            userWorksListData.value =emptyList()
            // Handle case when user is not logged in
        }
    }

    private fun removeListenerForMyWorks(){
        // remove() stops further snapshot callbacks for that registration.
        registrationForMyWorks?.let { it.remove() }
        registrationForMyWorks = null
    }

    /**
     * Without a UID every coin flow is zeroed, premium is set to NOT_PREMIUM, and the method
     * returns before any registration check.
     */
    fun refreshListenerForUserState(){
        if (firestoreAuthMediatorHelper.getAuthHelper.savedUID == null){
            removeListenerForUserState()
            userCoinStateSubscription.value =0
            userCoinStateOneTime.value = 0
            userCoinStateRewardedVideo.value = 0
            userPendingCoinStateRewardedVideo.value = 0
            userRewardValueForSubscription.value= 0
            userPremiumState.value = RuntimeConstants.premiumState.NOT_PREMIUM
            return
        }
        if (registrationForUserState == null || lastRegisteredUserUID != firestoreAuthMediatorHelper.getAuthHelper.savedUID){
            registerListenerForUserState()
        }
    }

    private fun registerListenerForUserState(){
        removeListenerForUserState()
        firestoreAuthMediatorHelper.getAuthHelper.savedUID?.let { uid ->
            lastRegisteredUserUID = uid
            // Fires once with the current document and again on each change to it.
            registrationForUserState = database.collection("sound_raw_users").document(uid).addSnapshotListener { snapshot, exception ->
                //1. handle processingUserRewardInProgress state - UI element is showing worth message only if we wait for the backend to get possitive result from subscription
                activateTriggerUserBecamePremium = processingUserRewardInProgress.value && userPremiumState.value== RuntimeConstants.premiumState.NOT_PREMIUM
                // Cleared even for error or null snapshots, because those returns come after this
                // line.
                processingUserRewardInProgress.value = false
                // On an error or a null snapshot every synced value returns to its signed-out
                // default.
                if (exception != null) {
                    userCoinStateSubscription.value = 0
                    userCoinStateOneTime.value = 0
                    userCoinStateRewardedVideo.value = 0
                    userPendingCoinStateRewardedVideo.value = 0
                    userRewardValueForSubscription.value= 0
                    userPremiumState.value = RuntimeConstants.premiumState.NOT_PREMIUM
                    return@addSnapshotListener
                }
                if (snapshot == null) {
                    userCoinStateSubscription.value = 0
                    userCoinStateOneTime.value = 0
                    userCoinStateRewardedVideo.value = 0
                    userPendingCoinStateRewardedVideo.value = 0
                    userRewardValueForSubscription.value= 0
                    userPremiumState.value = RuntimeConstants.premiumState.NOT_PREMIUM
                    return@addSnapshotListener
                }
                //processing actions when snapshot change triggered listener
                //1 store current state of user purchases
                val user_coin_state_subscription = snapshot.data?.get("coin_state_subscription")
                // The stored number is converted through its string form, so a Firestore Long of 5
                // becomes Int 5.
                if(user_coin_state_subscription == null){ userCoinStateSubscription.value = 0} else {userCoinStateSubscription.value = user_coin_state_subscription.toString().toInt()}
                val user_coin_state_rewardedVideo = snapshot.data?.get("coin_state_rewarded_video")
                if(user_coin_state_rewardedVideo == null){ userCoinStateRewardedVideo.value = 0} else {userCoinStateRewardedVideo.value = user_coin_state_rewardedVideo.toString().toInt()}

                val user_pending_coin_state_rewardedVideo = snapshot.data?.get("pending_coin_state_rewarded_video")
                if(user_pending_coin_state_rewardedVideo == null){ userPendingCoinStateRewardedVideo.value = 0} else {userPendingCoinStateRewardedVideo.value = user_pending_coin_state_rewardedVideo.toString().toInt()}

                val user_coin_state_single = snapshot.data?.get("coin_state_one_time")
                if(user_coin_state_single == null){ userCoinStateOneTime.value = 0} else {userCoinStateOneTime.value = user_coin_state_single.toString().toInt()}
                val rewardValueForSubscriptionUpdate = snapshot.data?.get("rewardValueForSubscription")
                if(rewardValueForSubscriptionUpdate == null){ userRewardValueForSubscription.value = 0} else {userRewardValueForSubscription.value = rewardValueForSubscriptionUpdate.toString().toInt()}
                // A missing field yields a null whose toString() is the text "null". valueOf
                // rejects it with IllegalArgumentException, so the catch gives NOT_PREMIUM.
                val userPremiumStateString = snapshot.data?.get("subsPurchaseState").toString()
                val updatedPremiumState: RuntimeConstants.premiumState = try{
                    RuntimeConstants.premiumState.valueOf(userPremiumStateString)
                } catch (e: IllegalArgumentException){
                    RuntimeConstants.premiumState.NOT_PREMIUM
                }
                userPremiumState.value = updatedPremiumState

                // The popup flag rises only when a purchase was pending against a non-premium
                // state and this snapshot reports a premium state.
                if (activateTriggerUserBecamePremium && updatedPremiumState!= RuntimeConstants.premiumState.NOT_PREMIUM){
                    showUserChangedStatusToPremium.value = true
                }
            }
        } ?: run {
            // This branch does not reset userRewardValueForSubscription, unlike the two resets
            // above.
            userCoinStateSubscription.value = 0
            userCoinStateOneTime.value = 0
            userCoinStateRewardedVideo.value = 0
            userPendingCoinStateRewardedVideo.value = 0
            userPremiumState.value = RuntimeConstants.premiumState.NOT_PREMIUM
            // Handle case when user is not logged in
        }
    }

    private fun removeListenerForUserState(){
        registrationForUserState?.let { it.remove() }
        registrationForUserState = null
    }
    /**
     * Writes purchases_mapper/{purchaseToken} with the reward, the user id and the purchase type,
     * and uses "durable" when purchaseType is null. The callback reports only the write's outcome;
     * the processing flag set here is left for the user-state listener to clear.
     */
    fun mapUserIdToPurchaseToken(purchaseToken: String, purchaseType: RuntimeConstants.premiumState?, rewardValue: Int, userId: String, resul: (Boolean) -> Unit){

        processingUserRewardInProgress.value  = true
        val purchaseTypeString = purchaseType?.toString() ?: "durable"
        val instance = FirebaseFirestore.getInstance()
        val data = hashMapOf(
            "reward_value" to rewardValue,
            "userid" to userId,
            "invoked_purchase_type" to purchaseTypeString
        )
        val docRef = instance.collection("purchases_mapper").document(purchaseToken)
        // set() replaces any existing document under the same token, so repeating a token
        // overwrites the earlier mapping.
        val task = docRef.set(data)
        task.addOnSuccessListener {
            resul(true)
        }
        task.addOnFailureListener{
            resul(false)
        }
    }

    /**
     * A single update adds the amount server-side with FieldValue.increment and zeroes the pending
     * count: stored 3 plus an amount of 2 gives 5, with pending 0. With no UID the let block is
     * skipped and the callback is never called.
     */
    fun UnlockPendingRewardedVideoCoins(amountOfRewardedCoinsForUnlock: Int, updateFinished: (Boolean) -> Unit) {
        try {
            val instance = FirebaseFirestore.getInstance()
            firestoreAuthMediatorHelper.getAuthHelper.savedUID?.let { uid ->
                val userDoc = instance.collection("sound_raw_users").document(uid)
                val task = userDoc.update(mapOf(
                    "coin_state_rewarded_video" to FieldValue.increment(amountOfRewardedCoinsForUnlock.toLong()),
                    "pending_coin_state_rewarded_video" to 0))
                task.addOnSuccessListener {
                    updateFinished(true)
                }
                task.addOnFailureListener {
                    updateFinished(false)
                }
            }
        } catch (ex: Exception) {
            // Only synchronous exceptions raised while building the request land here; failures of
            // the write itself arrive through the failure listener.
            updateFinished(false)
        }
    }


    /**
     * Writes the negation of the state the caller passes in, so a stale favoriteCurrentState
     * writes a stale result. update() fails if the song document does not exist.
     */
    fun changeFavoritesState(songUID: String, favoriteCurrentState: Boolean, resultCallback: (Boolean) -> Unit = {}){
        val newFavState = !favoriteCurrentState
        try {
            val instance = FirebaseFirestore.getInstance()
            firestoreAuthMediatorHelper.getAuthHelper.savedUID?.let { uid ->
                val userDoc = instance.collection("sound_raw_users").document(uid)
                val sound2fav = userDoc.collection("songs_collection").document(songUID)
                val task = sound2fav.update("favorite", newFavState)

                task.addOnSuccessListener {
                    resultCallback(true)
                }

                task.addOnFailureListener {
                    resultCallback(false)
                }
            }
        } catch (ex: Exception) {
            resultCallback(false)
        }
    }

    //handling files deletion on th back-end when UID to delete derived locally correctly
    fun deleteSound(songUID: String, resultCallback: (Boolean) -> Unit = {}){
        // Set before any asynchronous step so observers see the delete as busy at once.
        deleteSongInProgress.value = true
        // Every end of the delete, success or failure, clears the flag and then reports.
        val deleteFinished: (Boolean) -> Unit = {
            deleteSongInProgress.value = false
            resultCallback(it)
        }
        try {
            val instance = FirebaseFirestore.getInstance()
            firestoreAuthMediatorHelper.getAuthHelper.savedUID?.let { uid ->

                val userDoc = instance.collection("sound_raw_users").document(uid)
                // The document is read first because its song_url must be copied out before the
                // document is gone.
                val sound2del = userDoc.collection("songs_collection").document(songUID)

                // First, get the document to retrieve the song_url
                sound2del.get().addOnSuccessListener { documentSnapshot ->
                    if (documentSnapshot.exists()) {
                        val songUrl = documentSnapshot.getString("song_url")

                        if (songUrl != null) {
                            // Save song_url to the deleted_songs collection
                            val deleteCollection = instance.collection("deleted_songs")
                            // The URL is recorded in deleted_songs before the song document is
                            // deleted. If the delete then fails, that record remains while the
                            // song still exists.
                            deleteCollection.add(mapOf("song_url" to songUrl))
                                .addOnSuccessListener {
                                    // After saving the URL, delete the document
                                    sound2del.delete()
                                        .addOnSuccessListener {
                                            deleteFinished(true) // Successfully deleted
                                        }
                                        .addOnFailureListener {
                                            deleteFinished(false) // Deletion failed
                                        }
                                }
                                .addOnFailureListener {
                                    deleteFinished(false) // Failed to save the song_url
                                }
                        } else {
                            deleteFinished(false) // song_url not found in document
                        }
                    } else {
                        deleteFinished(false) // Document does not exist
                    }
                }.addOnFailureListener {
                    deleteFinished(false) // Failed to retrieve the document
                }
            } ?: deleteFinished(false) // No signed-in user
        } catch (ex: Exception) {
            deleteFinished(false)
        }
    }

    /**
     * Only song_name changes. With no UID the let block is skipped and resultCallback is never
     * called.
     */
    fun renameSound(songUID: String, newSongName: String, resultCallback: (Boolean) -> Unit = {}){
        try {
            val instance = FirebaseFirestore.getInstance()
            firestoreAuthMediatorHelper.getAuthHelper.savedUID?.let { uid ->
                val userDoc = instance.collection("sound_raw_users").document(uid)
                val sound2rename = userDoc.collection("songs_collection").document(songUID)
                val task = sound2rename.update("song_name", newSongName)

                task.addOnSuccessListener {
                    resultCallback(true)
                }

                task.addOnFailureListener {
                    resultCallback(false)
                }
            }
        } catch (ex: Exception) {
            resultCallback(false)
        }
    }

    /**
     * Sets the pending count to 1 instead of adding to it, so repeated calls leave it at 1 until
     * UnlockPendingRewardedVideoCoins resets it to 0.
     */
    fun assignAdditionalPendingRewardCoin( updateFinished: (Boolean) -> Unit) {
        try {
            val instance = FirebaseFirestore.getInstance()
            firestoreAuthMediatorHelper.getAuthHelper.savedUID?.let { uid ->
                val userDoc = instance.collection("sound_raw_users").document(uid)
                val task = userDoc.update(mapOf("pending_coin_state_rewarded_video" to 1))
                task.addOnSuccessListener {
                    updateFinished(true)
                }
                task.addOnFailureListener {
                    updateFinished(false)
                }
            }
        } catch (ex: Exception) {
            // With no UID, none of the callbacks here are called, because the let block is skipped
            // without an else.
            updateFinished(false)
        }

    }

}

/*
 * Backs a screen for one generated song. It exposes Compose state flags for deletion and
 * similar-song creation, plus a StateFlow that follows a "set as" download from Stared to Finished
 * or Failed. Coin and subscription values are taken from the Firestore helper. Rename, delete and
 * create-similar calls are passed to the Firestore and cloud-function helpers, and the flags are
 * cleared in their callbacks. Permission checks and dialog counters are thin pass-throughs to the
 * permission manager and the local cache.
 */
package components.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.FirebaseCloudFunctionsManager
import data.FirebaseFirestoreHelper
import data.LocalCacheHelper
import data.ToastHelper
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.ParameterObject
import data.events.UserPropertyType
import domain.model.Song
import domain.network.DownloadFileClient
import domain.permissions.PermissionManager
import domain.setas.SetAsState
import domain.setas.SetAsType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Two FirebaseFirestoreHelper parameters are taken. renameSound uses fireStoreHelper, and every
 * other Firestore call and value uses firebaseFirestoreHelper.
 */
class GeneratedSongViewModel(
    val toastHelper: ToastHelper,
    val downloadFileClient: DownloadFileClient,
    val firebaseFirestoreHelper: FirebaseFirestoreHelper,
    val permissionManager: PermissionManager,
    val firebaseCloudFunctionsManager: FirebaseCloudFunctionsManager,
    val appEventsHelper: AppEventsHelper,
    val localCacheHelper: LocalCacheHelper,
    val fireStoreHelper: FirebaseFirestoreHelper,

    ) : ViewModel() {


    /**
     * Set to true by deleteGenerateSong and set back to false only inside the delete result
     * callback.
     */
    var deletingSoundStateInProgress by mutableStateOf(false)

    var createSimilarSongInProgress by mutableStateOf(false)

    /**
     * These vals are assigned once, when the object is built, so they keep whatever the helper's
     * properties returned at that moment.
     */
    val coinStateSubs = firebaseFirestoreHelper.userCoinStateSubscription
    val coinStateOneTime = firebaseFirestoreHelper.userCoinStateOneTime
    val coinStateRewardedVideo = firebaseFirestoreHelper.userCoinStateRewardedVideo

    val isUserSubscribed = firebaseFirestoreHelper.userIsSubscribed


    /**
     * Starts idle for RINGTONE. Only this class writes the mutable flow, and observers get it
     * through the read-only setAsProcessState.
     */
    private val _setAsProcessState = MutableStateFlow<SetAsState>(SetAsState.IdleState(SetAsType.RINGTONE))
    val setAsProcessState: StateFlow<SetAsState> = _setAsProcessState

    val isCreateSimilarNeedToShow = localCacheHelper.isCreateSimilarNeedToShow
    val numOfActiveCreateSimilarDialog = localCacheHelper.numOfActiveCreateSimilarDialog

    fun renameSound(songListItem: Song, newName: String) {
        // The completion callback is empty, so a finished rename updates no state here.
        fireStoreHelper.renameSound(songUID = songListItem.songUID, newSongName = newName) {}
    }
    fun isAllSetAsContactsPermissionsGranted(): Boolean {
        // The && short-circuits: if contact permissions are missing, the settings and storage
        // checks are skipped.
        return isReadWriteContactsGranted() && isAllSetAsPermissionsGranted()
    }

    fun isAllSetAsPermissionsGranted(): Boolean {
        return isWriteSettingsGranted() && isExternalStoragePermissionGranted()
    }

    private fun isWriteSettingsGranted(): Boolean {
        return permissionManager.isWriteSettingsGranted()
    }

    private fun isReadWriteContactsGranted(): Boolean {
        return permissionManager.isReadWriteContactsGranted()
    }

    private fun isExternalStoragePermissionGranted(): Boolean {
        return permissionManager.isExternalStoragePermissionGranted()
    }

    fun toastMessage(message: String) {
        toastHelper.toast(message)
    }

    fun startSetAsProcess(setAsType: SetAsType, url: String, name: String) {
        // Set synchronously before the coroutine launches, so observers see Stared before any
        // download result.
        _setAsProcessState.value = SetAsState.Stared(setAsType)
        viewModelScope.launch {
            // A true result becomes Finished and a false one becomes Failed, each carrying the
            // same setAsType.
            downloadFileClient.downloadFile(setAsType, url, name) { state ->
                if (state) {
                    _setAsProcessState.value = SetAsState.Finished(setAsType)
                } else {
                    _setAsProcessState.value = SetAsState.Failed(setAsType)
                }
            }
        }

        // The property and event are logged right away, not after the download, so they are
        // recorded whatever the outcome. The "set_as" value is setAsType's toString in lowercase.
        appEventsHelper.setFirebaseUserProperty(UserPropertyType.EngageContentSets, 1.0f)
        appEventsHelper.logEvent(
            analyticsTypeList = listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer),
            oneTimeLogEvent = false,
            "ui_creations",
            ParameterObject("set_as", setAsType.toString().lowercase())
        )

    }

    fun setIdleStateForSetAs() {
        // Each assignment replaces the one before, and StateFlow conflates values, so the flow
        // ends as IdleState(CONTACT). Collectors may see only that last state.
        _setAsProcessState.value = SetAsState.IdleState(SetAsType.RINGTONE)
        _setAsProcessState.value = SetAsState.IdleState(SetAsType.ALARM)
        _setAsProcessState.value = SetAsState.IdleState(SetAsType.NOTIFICATION)
        _setAsProcessState.value = SetAsState.IdleState(SetAsType.CONTACT)
    }

    fun deleteGenerateSong(songListItem: Song) {
        // This stays true until deleteSound calls resultCallback.
        deletingSoundStateInProgress = true
        firebaseFirestoreHelper.deleteSound(
            songListItem.songUID,
            resultCallback = {
                deletingSoundStateInProgress = false
            })
    }

    /**
     * The caller gets (true, song) only when the cloud function reports success and returns a
     * non-null song; otherwise it gets (false, null). The in-progress flag is cleared on both
     * paths, after the caller's callback has run.
     */
    fun createSimilarSong(
        song: Song,
        creatingSimilarSongFinished: (status: Boolean, newSong: Song?) -> Unit
    ) {
        // Raised before the cloud call. It stays true until generateSimilarSong invokes its
        // callback.
        createSimilarSongInProgress = true
        firebaseCloudFunctionsManager.generateSimilarSong(
            song.custom_tags,
            song.share_link
        ) { processStatus, newSong ->

            if (processStatus && newSong != null) {
                creatingSimilarSongFinished(true, newSong)
                createSimilarSongInProgress = false
            } else {
                creatingSimilarSongFinished(false, null)
                createSimilarSongInProgress = false
            }
        }
    }

    fun setNumOfCreateSimilarDialog() {
        // Always writes the fixed value 1; no existing count is read or incremented.
        localCacheHelper.setNumOfActiveCreateSimilarDialog(1)
    }

    fun setDontShowAgainSharedCreateSimilarDialog() {
        // Stores false through the cache's don't-show-again setter.
        localCacheHelper.setWatchedDontShowAgainCreateSimilar(false)
    }
}

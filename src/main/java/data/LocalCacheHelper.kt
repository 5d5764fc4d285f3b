/*
 * Persists three UI counters and flags in the private "user_prefs" SharedPreferences and mirrors
 * each one in a MutableStateFlow so collectors see updates. Each flow is seeded from storage once,
 * at construction. Every setter changes the flow first, then writes the new flow value back with
 * apply(), which saves to disk asynchronously.
 */
package data

import android.content.Context
import android.content.SharedPreferences

import kotlinx.coroutines.flow.MutableStateFlow

class LocalCacheHelper(
    val context: Context,
) {
    private val sharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    /**
     * Starts at 0 when nothing has been stored yet.
     */
    val numOfWatchedVideosForRewardBalance = MutableStateFlow(
        sharedPreferences.getInt(NUM_OF_WATCHED_VIDEOS_FOR_REWARD_BALANCE, 0)
    )

    /**
     * Defaults to true when the key has never been written.
     */
    val isCreateSimilarNeedToShow = MutableStateFlow(
        sharedPreferences.getBoolean(DONT_SHOW_AGAIN_CREATE_SIMILAR, true)
    )

    val numOfActiveCreateSimilarDialog = MutableStateFlow(
        sharedPreferences.getInt(NUM_OF_ACTIVE_CREATE_SIMILAR_DIALOG, 0)
    )

    /**
     * Adds the delta rather than replacing the value: a stored 3 with balanceChange -1 leaves 2 in
     * both the flow and preferences.
     */
    fun setWatchedVideosForRewardBalance(balanceChange: Int) {
        numOfWatchedVideosForRewardBalance.value = numOfWatchedVideosForRewardBalance.value + balanceChange
        sharedPreferences.edit().putInt(NUM_OF_WATCHED_VIDEOS_FOR_REWARD_BALANCE, numOfWatchedVideosForRewardBalance.value).apply()
    }

    fun setWatchedDontShowAgainCreateSimilar(dontShowAgain: Boolean) {
        isCreateSimilarNeedToShow.value = dontShowAgain
        sharedPreferences.edit().putBoolean(DONT_SHOW_AGAIN_CREATE_SIMILAR, isCreateSimilarNeedToShow.value).apply()
    }

    /**
     * Also adds to the count, so a negative num lowers it.
     */
    fun setNumOfActiveCreateSimilarDialog(num: Int) {
        numOfActiveCreateSimilarDialog.value = numOfActiveCreateSimilarDialog.value + num
        sharedPreferences.edit().putInt(NUM_OF_ACTIVE_CREATE_SIMILAR_DIALOG, numOfActiveCreateSimilarDialog.value).apply()
    }

    private companion object {
        const val NUM_OF_WATCHED_VIDEOS_FOR_REWARD_BALANCE = "watched_videos_for_reward_balance"
        const val DONT_SHOW_AGAIN_CREATE_SIMILAR = "dont_show_again_create_similar"
        const val NUM_OF_ACTIVE_CREATE_SIMILAR_DIALOG = "num_of_active_create_similar_dialog"
    }
}

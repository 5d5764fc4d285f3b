/*
 * Manages a rewarded-video cooldown and app usage timing, keeping both in the app's private
 * SharedPreferences. When a rewarded video's stored value is below a threshold, or the Firestore
 * pending-coin assignment reports false, a one-day countdown starts; each tick saves the remaining
 * milliseconds and publishes them to a StateFlow, and when it finishes the assignment is tried
 * again. The init block picks up a cooldown saved by an earlier process, using its start
 * timestamp. Separately, a Guava Stopwatch measures foreground time between resume and pause;
 * pause adds it to the stored total and session seconds and logs analytics for time thresholds.
 */
package domain.utils

import android.content.Context
import android.os.CountDownTimer
import com.google.common.base.Stopwatch
import data.FirebaseFirestoreHelper
import data.events.AnalyticsType
import data.events.AppEventsHelper
import data.events.UserPropertyType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow

class Utils(val context: Context,
            val appEventsHelper: AppEventsHelper,
            val firestoreHelper: FirebaseFirestoreHelper) {
    /**
     * Compared with lastRewardedVideoValue in setNewPendingRewardedVideoStates; a value at or
     * above it tries a coin assignment before any cooldown starts.
     */
    val acceptableRewardedUSDValue = 0.09f
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    val coolingRewardedVideoPeriod = 24 * 60 * 60 * 1000L // = 1 day
    val sharedPrefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * Gets each write of the remaining cooldown in milliseconds; it starts at 0 and is not loaded
     * from prefs until the first write.
     */
    val remainingCoolingRewardedVideoTimeState = MutableStateFlow(0L)

    private val lastRewardedVideoValuePrefsKey = "lastRewardedVideoValuePrefsKey"
    private val remainingCoolingRewardedVideoTimePrefsKey = "remainingCoolingRewardedVideoTimePrefsKey"
    private val coolingStartedRewardedVideoTimePrefsKey = "coolingStartedRewardedVideoTimePrefsKey"
    /**
     * Reads 0 when never set, which is below acceptableRewardedUSDValue.
     */
    val lastRewardedVideoValue
        get() = sharedPrefs.getFloat(lastRewardedVideoValuePrefsKey, 0.toFloat())

    fun setLastRewardedVideoValue(value: Float) {
        sharedPrefs.edit().putFloat(lastRewardedVideoValuePrefsKey, value).apply()
    }
    /**
     * Remaining cooldown in ms; 0 means no cooldown, and init treats any value above 0 as an
     * interrupted cooldown. The setter updates the StateFlow before the prefs.
     */
    private var remainingCoolingRewardedVideoTime
        get() = sharedPrefs.getLong(remainingCoolingRewardedVideoTimePrefsKey, 0L)
        set(value) {
            remainingCoolingRewardedVideoTimeState.value = value
            sharedPrefs.edit().putLong(remainingCoolingRewardedVideoTimePrefsKey, value).apply()
        }
    /**
     * Wall-clock millis when the current cooldown began; init uses it to measure time that passed
     * while the process was not running.
     */
    var coolingStartedRewardedVideoTime
        get() = sharedPrefs.getLong(coolingStartedRewardedVideoTimePrefsKey, 0L)
        set(value) {
            sharedPrefs.edit().putLong(coolingStartedRewardedVideoTimePrefsKey, value).apply()
        }

    /**
     * A true callback clears the cooldown; a false one records the start time and runs a full-day
     * countdown. Below the threshold, Firestore is skipped and the countdown starts at once.
     */
    fun setNewPendingRewardedVideoStates() {
        if (lastRewardedVideoValue >= acceptableRewardedUSDValue) {
            firestoreHelper.assignAdditionalPendingRewardCoin {
                if(it) {
                    remainingCoolingRewardedVideoTime = 0
                } else {
                    coolingStartedRewardedVideoTime = System.currentTimeMillis()
                    startCountdownTimer(coolingRewardedVideoPeriod)
                }
            }
       } else {
            coolingStartedRewardedVideoTime = System.currentTimeMillis()
            startCountdownTimer(coolingRewardedVideoPeriod)
        }
    }

    /**
     * Ticks every 1000 ms and saves each remaining value, so after the process dies a nonzero
     * value from the last tick stays stored. On finish a false assignment result starts another
     * full day, so cooldowns repeat until assignment succeeds. No reference to the timer is kept.
     */
    fun startCountdownTimer(timeForCountDown: Long) {
        remainingCoolingRewardedVideoTime = timeForCountDown
        object : CountDownTimer(remainingCoolingRewardedVideoTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingCoolingRewardedVideoTime = millisUntilFinished
            }
            override fun onFinish() {
                firestoreHelper.assignAdditionalPendingRewardCoin {
                    if (it) {
                        remainingCoolingRewardedVideoTime = 0L
                    } else {
                        coolingStartedRewardedVideoTime = System.currentTimeMillis()
                        startCountdownTimer(coolingRewardedVideoPeriod)
                    }
                }
            }
        }.start()
    }

    init {
        if (remainingCoolingRewardedVideoTime > 0L) {
            // Example: cooldown started 20 hours ago gives 86,400,000 − 72,000,000 = 14,400,000 ms
            // (4 hours) left; a negative result means the whole day passed, so assignment is tried
            // at once.
            val newRemainingCoolingTime = coolingRewardedVideoPeriod - (System.currentTimeMillis() - coolingStartedRewardedVideoTime)
            if(newRemainingCoolingTime < 0) {
                firestoreHelper.assignAdditionalPendingRewardCoin {
                    if (it) {
                        remainingCoolingRewardedVideoTime = 0L
                    } else {
                        coolingStartedRewardedVideoTime = System.currentTimeMillis()
                        startCountdownTimer(coolingRewardedVideoPeriod)
                    }
                }
            } else {
                startCountdownTimer(newRemainingCoolingTime)
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////
    /////// total number of sessions SECTION begin ///////////////////////////////////
    fun incrementAppEntryNum() {
        // Read, then write of the incremented value; each call adds exactly one.
        val currentNum = sharedPrefs.getLong(ConstantsUtils.APP_ENTRY_NUM_PREFS_KEY, 0)
        sharedPrefs.edit().putLong(ConstantsUtils.APP_ENTRY_NUM_PREFS_KEY, currentNum + 1).apply()
    }

    /**
     * The JvmName keeps this getter from clashing with the JVM signature of getAppEntryNum().
     */
    val appEntryNum: Long
        @JvmName("appEntryNum") get() = getAppEntryNum()

    fun getAppEntryNum(): Long {
        return sharedPrefs.getLong(ConstantsUtils.APP_ENTRY_NUM_PREFS_KEY, 0)
    }

    /**
     * Counts a session only when this foreground period lasted more than sessionMinTime seconds,
     * and caps the stored count at 10000.
     */
    private fun storeSessionNumber() {
        var numOfSessions: Int = sharedPrefs.getInt(ConstantsUtils.NUM_OF_SESSIONS_PREFS_KEY, 0)
        if(stopwatch.elapsed(TimeUnit.SECONDS) > sessionMinTime) {
            numOfSessions++
            sharedPrefs.edit().putInt(ConstantsUtils.NUM_OF_SESSIONS_PREFS_KEY, if (numOfSessions > 10000) 10000 else numOfSessions).apply()
        }
    }

    companion object {
        private const val sessionMinTime = 10 // = in seconds
    }

    /**
     * Writes only while the entry counter is exactly 1, so it must run after incrementAppEntryNum
     * on the first launch; later launches keep the first timestamp.
     */
    fun setTimeOfFirstEntry() {
        if(getAppEntryNum() == 1L) {
            // - store the current date-time
            val currentDateTime = System.currentTimeMillis()
            sharedPrefs.edit().putLong(ConstantsUtils.TIME_OF_FIRST_ENTRY, currentDateTime).apply()
        }
    }
    /////// total number of sessions SECTION end ///////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////




    ////////////////////////////////////////////////////////////////////////////////////
    /////////// app total effective time spent SECTION begin ///////////////////////////////////
    var stopwatch: Stopwatch = Stopwatch.createStarted()

    /**
     * Seconds from earlier foreground periods, loaded in resume.
     */
    var appEffectiveTime: Long = 0
    /**
     * Stored seconds plus the live stopwatch reading, e.g. 300 stored + 45 elapsed = 345.
     */
    fun getTotalTimeSpentInAppInSeconds() = appEffectiveTime + stopwatch.elapsed(TimeUnit.SECONDS)

    private fun getStoredAppEffectiveTime(): Long {
        return sharedPrefs.getLong(ConstantsUtils.APP_EFFECTIVE_TIME_PREFS_KEY, 0)
    }

    private fun storeAppEfectiveTime(newTimeInSeconds: Long) {
        sharedPrefs.edit().putLong(ConstantsUtils.APP_EFFECTIVE_TIME_PREFS_KEY, newTimeInSeconds).apply()
    }

    /**
     * Session seconds from earlier foreground periods of the current session.
     */
    var storedSessionEffectiveTime: Long = 0
    fun getTotalSessionTimeInAppInSeconds() = storedSessionEffectiveTime + stopwatch.elapsed(TimeUnit.SECONDS)
    private fun getStoredSessionTime(): Long {
        return sharedPrefs.getLong(ConstantsUtils.SESSION_TIME_PREFS_KEY, 0)
    }
    private fun storeSessionTime(newTimeInSeconds: Long) {
        // Also stamps the write time, which resume compares with now to decide whether the session
        // continues.
        sharedPrefs.edit().putLong(ConstantsUtils.SESSION_TIME_PREFS_KEY, newTimeInSeconds)
            .putLong(ConstantsUtils.SESSION_UPDATE_TIME_PREFS_KEY, System.currentTimeMillis()).apply()
    }

    /**
     * Thresholds in seconds that logAllEventsForTimeSpentInApp checks on each pause.
     */
    var appTimesForLogging = listOf(30,60,90,120,150,180,210,240,270, 300, 450, 600, 900, 1200, 1500, 1900) //in seconds

    fun resume() {
        // Reset zeroes and stops the stopwatch, so the sums read below add nothing from it.
        stopwatch.reset()
        appEffectiveTime = getStoredAppEffectiveTime()
        storedSessionEffectiveTime = getStoredSessionTime()
        // More than 30 minutes since the session time was last stored starts a new session.
        if(System.currentTimeMillis() - sharedPrefs.getLong(ConstantsUtils.SESSION_UPDATE_TIME_PREFS_KEY, 0) > 30*60*1000L) { // new session occured = more than like 30 minutes since last record update
            storedSessionEffectiveTime = 0
            storeSessionTime(0)
        } else {
            // Right after the reset this equals the stored session seconds.
            storedSessionEffectiveTime = getTotalSessionTimeInAppInSeconds()
        }
        // Always true after the reset above, so timing restarts here.
        if (!stopwatch.isRunning) stopwatch.start()
    }
    fun pause() {
        // Runs before the stopwatch stops so it sees this period's elapsed time.
        storeSessionNumber()
        if (stopwatch.isRunning) {
            stopwatch.stop()
        }
        // Stored after stopping so the frozen elapsed time is added exactly once.
        storeAppEfectiveTime(getTotalTimeSpentInAppInSeconds())
        storeSessionTime(getTotalSessionTimeInAppInSeconds())
        logAllEventsForTimeSpentInApp()
    }
    /**
     * Clears only the session time; the total effective time stays.
     */
    fun destroy() {
        storedSessionEffectiveTime = 0
        storeSessionTime(0)
    }

    /**
     * Every threshold strictly below the total is logged on each pause, so events repeat across
     * pauses. For example, a total of 100 logs 30, 60 and 90, while a total of exactly 90 does not
     * log 90.
     */
    private fun logAllEventsForTimeSpentInApp() {
        appTimesForLogging.forEach {
            val eventName = "total_time_spent_${it}_seconds"
            if(getTotalTimeSpentInAppInSeconds() > it) {
                appEventsHelper.logEvent(listOf(AnalyticsType.Firebase, AnalyticsType.AppsFlyer), true, eventName)
            }
        }
        appEventsHelper.setFirebaseUserProperty(UserPropertyType.EngageTotalTimeSpent, getTotalTimeSpentInAppInSeconds().toFloat())
        appEventsHelper.setFirebaseUserProperty(UserPropertyType.EngageSessionDuration, getTotalSessionTimeInAppInSeconds().toFloat())
    }
    /////////// app total effective time spent SECTION end ///////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////

}

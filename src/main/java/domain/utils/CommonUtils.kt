/*
 * Shared static helpers: two millisecond duration formatters, plus process-wide mutable values
 * whose writes go through setter functions.
 */
package domain.utils

import domain.RuntimeConstants

class CommonUtils {
    companion object{
        /**
         * Single digits get a leading zero and minutes are not capped at 60: 125000 ms gives
         * 02:05, and 3700000 ms gives 61:40.
         */
        fun formatTime(durrationMS:Long):String {
            val seconds = ((durrationMS % (1000 * 60)) / 1000).toString()
            val minute =  (durrationMS / (60*1000)).toString()
            return  "${
                if (minute.length == 1) "0${minute}" else minute
            }:${if (seconds.length == 1) "0${seconds}" else seconds}"
        }
        /**
         * Writable only through the setter functions below; because it lives in the companion, it
         * is shared across the process.
         */
        var lastInvokedRewardValueForBilling  = 0
            private set
        var lastInvokedPremiumState: RuntimeConstants.premiumState? =null
            private set

        fun setLastInvokedRewardValueForBilling(value: Int) {
            lastInvokedRewardValueForBilling = value
        }

        fun setLastInvokedPremiumState(value: RuntimeConstants.premiumState?) {
            lastInvokedPremiumState = value
        }

        var resetAllSelectedTags: Boolean = false
        const val saveDownloadedFileTpAppData: Boolean = true

        /**
         * Example: 90061000 ms gives 1d 1h 01m 01s. Hours are not padded and are dropped when zero
         * even if days show, so 86400000 ms gives 1d 00m 00s; minutes and seconds always appear.
         */
        fun formatTimeForOffer(durationMS:Long): String {
            val seconds = (durationMS / 1000 % 60)
            val minutes = (durationMS / (1000*60) % 60)
            val hours = (durationMS / (1000*60*60) % 24)
            val days= (durationMS / (1000*60*60*24))
            val secondsOut: Any = if (seconds < 10) "0$seconds" else seconds
            val minutesOut: Any = if (minutes < 10) "0$minutes" else minutes


            val secondString = "${secondsOut}s"
            val minuteString: String
            val hourString: String
            val dayString: String

            hourString = if (hours > 0) "${hours}h " else ""


            minuteString = "${minutesOut}m "


            dayString = if (days > 0) "${days}d " else ""

            return "$dayString$hourString$minuteString$secondString"
        }
    }

}

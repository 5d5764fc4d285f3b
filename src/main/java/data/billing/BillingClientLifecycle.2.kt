package data.billing

/**
 * Reconnect backoff starts at 1000 ms and is capped at 900000 ms, which is 15 minutes.
 */
private const val RECONNECT_TIMER_START_MILLISECONDS = 1000L
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 900000L

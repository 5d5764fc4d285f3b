/*
 * Sealed state of a set-as operation; each variant carries the SetAsType it applies to, and the
 * boolean properties report which variant a value is.
 */
package domain.setas

sealed class SetAsState {
    data class Stared(
        val setAsType: SetAsType
    ) : SetAsState()

    data class IdleState(
        val setAsType: SetAsType
    ) : SetAsState()

    data class Finished(
        val setAsType: SetAsType
    ) : SetAsState()

    data class Failed(
        val setAsType: SetAsType
    ) : SetAsState()

    val isDownloadStarted get() = this is Stared
    val isDownloadFinished get() = this is Finished
    val isDownloadFailed get() = this is Failed
    val isDownloadNotInitialized get() = this is IdleState

}

package components

import domain.setas.SetAsType

/**
 * One set-as target's row state in SetAsRowBottomSheet: its type, and whether the download is
 * running or has finished.
 */
data class SetAsObject(
    val setAsType: SetAsType,
    val isSetAsInProcess: Boolean,
    val isSetAsFinished: Boolean
)

package components.newui

import androidx.compose.runtime.Composer
import domain.RuntimeConstants

// Recomposes the My Account page with the arguments it was first called with.
class MyAccountPageRecompose(
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val thirdAction: () -> Unit,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val fourthAction: () -> Unit,
    val firstNumber: Int?,
    val secondNumber: Int?,
    val thirdNumber: Int?,
    val premiumState: RuntimeConstants.premiumState,
    val thirdFlag: Boolean,
    val fifthAction: () -> Unit,
    val sixthAction: () -> Unit,
    val seventhAction: () -> Unit,
    val eighthAction: () -> Unit,
    val ninthAction: () -> Unit,
    val tenthAction: () -> Unit,
    val eleventhAction: () -> Unit,
    val fourthFlag: Boolean,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // Forwards every captured argument unchanged, including changed, changed1 and defaults,
        // then appends the composer and changedFlags supplied for this call; the order must match
        // recomposeMyAccountPage's parameters.
        recomposeMyAccountPage(
            firstAction, secondAction, thirdAction, firstFlag, secondFlag, fourthAction,
            firstNumber, secondNumber, thirdNumber, premiumState, thirdFlag, fifthAction,
            sixthAction, seventhAction, eighthAction, ninthAction, tenthAction, eleventhAction,
            fourthFlag, changed, changed1, defaults, composer, changedFlags
        )
    }
}

/*
 * Builds the user profile screen and its theme picker. UserProfileScreen reads sign-in and
 * subscription flags from the view model as observed state. It forwards each row tap either to a
 * caller callback or to a view-model action. It owns one saveable flag that decides whether the
 * theme sheet is shown: tapping the theme row sets the flag, which composes a ModalBottomSheet
 * holding ThemeBottomSheet, and dismissing the sheet clears it. ThemeBottomSheet draws three
 * selectable options and reports the tapped SystemThemeType, which the screen passes to
 * viewModel.changeTheme.
 */
package components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.system_theme
import minelix.composeapp.generated.resources.light_theme
import minelix.composeapp.generated.resources.dark_theme
import components.newui.MyAccountPage
import components.viewmodel.UserProfileViewModel
import data.BackPressHandler
import domain.RuntimeConstants
import domain.usersettings.SystemThemeType
import org.jetbrains.compose.resources.painterResource

/**
 * Binds view-model state and caller callbacks to MyAccountPage. accountDetails opens the account
 * row and upgrade the balance card's button; the three coin counts fill the balance card, and
 * fromRegularFooter hides the close button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProfileScreen(
    viewModel: UserProfileViewModel,
    onBack: () -> Unit = {},
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    accountDetails: () -> Unit = {},
    upgrade: () -> Unit = {},
    coinBalance: Int? = 0,
    coinBalanceSubs: Int? = 0,
    coinBalanceRewarded: Int? = 0,
    premiumState: RuntimeConstants.premiumState,
    subscriptionDetails: () -> Unit,
    fromRegularFooter: Boolean,
) {
    val backPressHandler = BackPressHandler()

    // The handler gets a lambda that calls onBack, the same callback the page's close button uses,
    // so a system back press and the close button lead to the same place.
    backPressHandler.RegisterHandler { onBack() }
    // Flag for whether the theme sheet is open. rememberSaveable keeps it across configuration
    // changes such as rotation, so an open sheet is shown again afterwards. Only
    // changeThemeClicked sets it, and only the sheet's dismiss request clears it.
    val change = rememberSaveable {
        mutableStateOf(false)
    }

    Column(Modifier.fillMaxSize()) {
        // collectAsState subscribes to the view model's flows, so this content recomposes whenever
        // the sign-in or subscription status emits a new value.
        val isUserSignedIn by viewModel.isUserSignedIn.collectAsState()
        val isUserSubscribed by viewModel.isUserSubscribed.collectAsState()
        // Unlike the two flags above, this is a plain call that is re-read on each recomposition
        // rather than collected as state.
        val isConsentAvailable = viewModel.isConsentAvailable()
        // The credit values map by position: coinBalance becomes creditsLeft, coinBalanceSubs
        // becomes creditsTotal and coinBalanceRewarded becomes creditsUsed. Null values pass
        // through unchanged.
        MyAccountPage(
            closeClicked = { onBack() },
            arowClick = { accountDetails() },
            subsDetailClicked = subscriptionDetails,
            isEmailVerified = isUserSignedIn,
            isPremium = isUserSubscribed,
            balanceClicked = { upgrade() },
            creditsLeft = coinBalance,
            creditsTotal = coinBalanceSubs,
            creditsUsed = coinBalanceRewarded,
            premiumState = premiumState,
            hideCloseButton = fromRegularFooter,
            changeThemeClicked = {
                change.value = true
            },
            rateClicked = { viewModel.rate() },
            moreAppsClicked = { viewModel.moreApps() },
            shareClicked = { viewModel.shareApp() },
            termsAndConditionsClicked = { viewModel.openTermsAndCondition() },
            privacyPolicyClicked = { viewModel.openPrivacyPolicy() },
            manageConsentClicked = { viewModel.manageConsent() },
            showManageConsent = isConsentAvailable
        )
        // The flag alone decides whether the sheet is composed. Choosing a theme inside the sheet
        // does not clear the flag, so the sheet stays open until the user dismisses it.
        if (change.value) {
            ModalBottomSheet(
                onDismissRequest = {
                    change.value = false
                },
            ) {

                ThemeBottomSheet(
                    {
                        // Each tap goes straight to the view model. The screen keeps no copy of
                        // the chosen theme and reads the current one back through
                        // getActiveSystemTheme when the sheet composes.
                        viewModel.changeTheme(it)
                    },
                    viewModel.getActiveSystemTheme()!!
                )
            }
        }
    }

}

/**
 * Shows the three theme choices side by side. It holds no state of its own, so the highlight
 * follows the caller's currentThemeType, and a tap only calls onThemeSelected. With the default
 * callback, taps do nothing.
 */
@Composable
fun ThemeBottomSheet(
    onThemeSelected: (SystemThemeType) -> Unit = {},
    currentThemeType: SystemThemeType,
) {
    // SpaceBetween with 16dp side padding pins System to the left edge and Dark to the right,
    // leaving Light centred between them. The 35dp bottom padding spaces the options up from the
    // sheet's lower edge.
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 35.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The border is 2dp in the primary colour only when currentThemeType equals this option's
        // type. For example, with currentThemeType Light, this column and the Dark column get a
        // 0dp transparent border, and only the Light column is outlined.
        Column(
            modifier = Modifier
                .clickable { onThemeSelected(SystemThemeType.SystemDefault) }
                .border(
                    if (currentThemeType == SystemThemeType.SystemDefault) 2.dp else 0.dp,
                    // A 0dp border is still drawn as a hairline, so it is transparent when unselected.
                    if (currentThemeType == SystemThemeType.SystemDefault) MaterialTheme.colorScheme.primary else Color.Transparent,
                    RoundedCornerShape(24.dp)
                )
        ) {
            Image(
                painter = painterResource(Res.drawable.system_theme),
                contentDescription = ""
            )
            // The label is centred under its image within the column. The same TextStyle is
            // repeated for all three labels, so any style change must be made in each of them.
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = "System",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.2.sp,
                    lineHeight = 24.sp
                )
            )
        }
        // Same structure as the System option, but it reports SystemThemeType.Light and is
        // outlined only when Light is current.
        Column(
            modifier = Modifier
                .clickable { onThemeSelected(SystemThemeType.Light) }
                .border(
                    if (currentThemeType == SystemThemeType.Light) 2.dp else 0.dp,
                    if (currentThemeType == SystemThemeType.Light) MaterialTheme.colorScheme.primary else Color.Transparent,
                    RoundedCornerShape(24.dp)
                )
        ) {
            Image(
                painter = painterResource(Res.drawable.light_theme),
                contentDescription = ""
            )
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = "Light",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.2.sp,
                    lineHeight = 24.sp
                )
            )
        }
        // Same structure again for SystemThemeType.Dark, the last option, which sits at the right
        // edge of the row.
        Column(
            modifier = Modifier
                .clickable { onThemeSelected(SystemThemeType.Dark) }
                .border(
                    if (currentThemeType == SystemThemeType.Dark) 2.dp else 0.dp,
                    if (currentThemeType == SystemThemeType.Dark) MaterialTheme.colorScheme.primary else Color.Transparent,
                    RoundedCornerShape(24.dp)
                )
        ) {
            Image(
                painter = painterResource(Res.drawable.dark_theme),
                contentDescription = ""
            )
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = "Dark",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.2.sp,
                    lineHeight = 24.sp
                )
            )
        }
    }

}

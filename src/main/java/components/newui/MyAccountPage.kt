/*
 * Builds the account screen in Compose: a title row with an optional close button, then a balance
 * area whose form depends on premium status, then a lazy list of sections made of tappable rows.
 * All behavior reaches the caller through the lambda parameters, and every composable here reads
 * only its arguments, the theme and fixed text; none keeps remembered state. MyAccountPage lays
 * out the top, the premium flag picks the balance view, and the remaining flags and callbacks pass
 * down to the section builders. Each section is a column of rows that share one pattern: leading
 * icon, label, trailing arrow.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.generate_music_icon
import minelix.composeapp.generated.resources.person_ic
import minelix.composeapp.generated.resources.invert_colors
import minelix.composeapp.generated.resources.arrow_forward_ios
import minelix.composeapp.generated.resources.family_star
import minelix.composeapp.generated.resources.group_add
import minelix.composeapp.generated.resources.apps_ic
import minelix.composeapp.generated.resources.verified_user
import minelix.composeapp.generated.resources.credit_card
import minelix.composeapp.generated.resources.contract
import minelix.composeapp.generated.resources.deployed_code
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.CloseButton
import data.getAppVersionName
import domain.RuntimeConstants
import org.jetbrains.compose.resources.painterResource

/**
 * Stateless page: each tap calls one of the given lambdas, and the caller must change the flags
 * and compose again to change what is shown. closeClicked, arowClick, balanceClicked and
 * hideCloseButton have defaults, so a caller may leave them out, and the close button shows unless
 * hideCloseButton is true.
 */
@Composable
fun MyAccountPage(
    closeClicked : () -> Unit = {},
    arowClick : () -> Unit = {},
    subsDetailClicked: () -> Unit,
    isEmailVerified : Boolean,
    isPremium : Boolean,
    balanceClicked : () -> Unit = {},
    creditsLeft : Int?,
    creditsTotal : Int?,
    creditsUsed : Int?,
    premiumState: RuntimeConstants.premiumState,
    hideCloseButton: Boolean = false,
    changeThemeClicked: () -> Unit,
    rateClicked: () -> Unit,
    moreAppsClicked: () -> Unit,
    shareClicked: () -> Unit,
    termsAndConditionsClicked: () -> Unit,
    privacyPolicyClicked: () -> Unit,
    manageConsentClicked: () -> Unit,
    showManageConsent : Boolean,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The 20dp padding insets the header, the balance area and the list alike, so all three
        // share one left edge.
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.width(12.dp))
                Text("My Account", style = TextStyle(fontWeight = FontWeight.Bold, fontSize = 20.sp, color = MaterialTheme.colorScheme.onSurface))
                // The only weighted child in the header row takes all free width, which pushes the
                // close button to the right edge whatever the title's length.
                Spacer(modifier = Modifier.weight(1f))
                // When the button is hidden the spacer still fills the row, so the title stays
                // where it was.
                if (!hideCloseButton) CloseButton(
                    { closeClicked() },
                    MaterialTheme.colorScheme.onSecondaryContainer
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
                // Premium users see their credit figures in ShowBalancePopup; everyone else sees
                // the upgrade card. Both views get balanceClicked as their tap action.
                if (isPremium) {
                    ShowBalancePopup(creditsLeft, creditsTotal, creditsUsed, balanceClicked)
                } else {
                    // The lambda wraps balanceClicked instead of passing it directly; the call it
                    // makes is the same.
                    ShowBalanceBox(onClick = { balanceClicked() })
                }
            Spacer(modifier = Modifier.height(20.dp))
            // The 30dp spacing sits between the four sections. Rows inside a section use their
            // own 2dp spacing.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(30.dp), content = MyAccountPageListContent(
                arowClick, subsDetailClicked, isEmailVerified, isPremium, premiumState, changeThemeClicked, rateClicked, moreAppsClicked,
                shareClicked, showManageConsent, termsAndConditionsClicked, privacyPolicyClicked, manageConsentClicked
            ))
        }
    }
}

/**
 * The account details, settings, support us and about sections, one lazy item each.
 */
internal fun buildMyAccountPageList(
    accountDetallsClick: () -> Unit, subsDetailClicked: () -> Unit, isUserSignedIn: Boolean, isUserSubs: Boolean,
    premiumState: RuntimeConstants.premiumState, changeThemeClicked: () -> Unit, rateClicked: () -> Unit,
    moreAppsClicked: () -> Unit, shareClicked: () -> Unit, isConsentAvailable: Boolean, termsAndConditionsClicked: () -> Unit,
    privacyPolicyClicked: () -> Unit, manageConsentClicked: () -> Unit, scope: LazyListScope
) {
    // Items are added in a fixed order, so this list sets the order on screen: account details
    // first and about last. Each call to scope.item makes one lazy item, so the list's spacing
    // falls between sections and not between rows.
    scope.item { AccountDetailsItem(accountDetallsClick, subsDetailClicked, isUserSignedIn, isUserSubs, premiumState) }
    scope.item { SettingsPart(changeThemeClicked) }
    scope.item { SupportUsItem(rateClicked, moreAppsClicked, shareClicked) }
    scope.item { AboutItem(isConsentAvailable, termsAndConditionsClicked, privacyPolicyClicked, manageConsentClicked) }
}

/**
 * Composes MyAccountPage again with the given arguments; the flags of the first call are not needed
 * by the page itself.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun recomposeMyAccountPage(
    closeClicked: () -> Unit, arowClick: () -> Unit, subsDetailClicked: () -> Unit, isEmailVerified: Boolean,
    isPremium: Boolean, balanceClicked: () -> Unit, creditsLeft: Int?, creditsTotal: Int?, creditsUsed: Int?,
    premiumState: RuntimeConstants.premiumState, hideCloseButton: Boolean, changeThemeClicked: () -> Unit,
    rateClicked: () -> Unit, moreAppsClicked: () -> Unit, shareClicked: () -> Unit,
    termsAndConditionsClicked: () -> Unit, privacyPolicyClicked: () -> Unit, manageConsentClicked: () -> Unit,
    showManageConsent: Boolean, changed: Int, changed1: Int, defaults: Int, composer: Composer, changedFlags: Int
) {
    // The arguments to MyAccountPage are positional, so their order must match its parameter list
    // exactly. If that list is reordered, for example by moving hideCloseButton away from eleventh
    // place, these arguments must move with it, or values of the same type will swap without any
    // error. The composer and changedFlags are what the cast call below hands to this lambda.
    val page: @Composable () -> Unit = {
        MyAccountPage(
            closeClicked, arowClick, subsDetailClicked, isEmailVerified, isPremium, balanceClicked, creditsLeft,
            creditsTotal, creditsUsed, premiumState, hideCloseButton, changeThemeClicked, rateClicked,
            moreAppsClicked, shareClicked, termsAndConditionsClicked, privacyPolicyClicked, manageConsentClicked,
            showManageConsent
        )
    }
    (page as (Composer, Int) -> Unit)(composer, changedFlags)
}

/**
 * Upgrade card for non-premium users. Its only input is onClick, which the Buy button fires. The
 * counter figures are fixed text, not bound to any argument, so the card looks the same for every
 * user.
 */
@Composable
fun ShowBalanceBox(
    onClick: () -> Unit = {}
) {
    // Modifier order matters here. The border is drawn on the full outer bounds, the 1dp padding
    // then insets everything after it, and the background fills only the inner 158dp-tall area.
    // This leaves the 1dp border ring visible around the filled card, about 160dp tall in all.
    Box(
        modifier = Modifier.shadow(20.dp, ambientColor = Color(0x40000000), spotColor = Color(0x40000000)).border(1.dp, Color(0xFF973CEE), RoundedCornerShape(12.dp)).padding(1.dp).fillMaxWidth().height(158.dp)
            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(12.dp))
    ) {
        // Of the 158dp inner height, 10dp goes to bottom padding and 1dp to the divider, which
        // leaves 147dp. The weights 0.33 and 0.66 split that 1:2, so the counter row gets about
        // 49dp and the upgrade area about 98dp.
        Column(Modifier.padding(bottom = 10.dp)) {
            // Items sit 8dp apart and are centered vertically, so the large count and the small
            // "of ... credits used" texts share one middle line despite their different font
            // sizes.
            Row(
                Modifier.weight(0.33f).padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(Res.drawable.generate_music_icon),
                    "",
                    Modifier.size(24.dp),
                    MaterialTheme.colorScheme.onSurface
                )
                // The large figure is followed by three small texts in the secondary color.
                // Together they read as a single "0 of 0 credits used" line.
                Text(
                    "0",
                    style = TextStyle(
                        fontSize = 24.sp,
                        fontWeight = FontWeight(700),
                        letterSpacing = 0.1.sp,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                )
                Text(
                    "of",
                    style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.1.sp,
                        color = MaterialTheme.colorScheme.secondary,
                    )
                )
                Text(
                    "0",
                    style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.1.sp,
                        color = MaterialTheme.colorScheme.secondary,
                    )
                )
                Text(
                    "credits used",
                    style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.1.sp,
                        color = MaterialTheme.colorScheme.secondary,
                    )
                )
            }
            // divider line
            Box(
                Modifier.alpha(0.26f).fillMaxWidth().height(1.dp)
                    .background(MaterialTheme.colorScheme.secondaryContainer)
            )
            // This part takes the larger weighted share below the divider, and its 6dp spacing
            // separates the heading from the description-and-button row.
            Column(Modifier.fillMaxWidth().weight(0.66f).padding(8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    "Upgrade to premium",
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight(700),
                        letterSpacing = 0.3.sp,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                )
                // Top alignment keeps the first line of the description level with the top of the
                // button when the text wraps onto several lines.
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The weights 0.65 and 0.35 give the description about two thirds of the row's
                    // width and the button the rest. On a 300dp row that is about 195dp and 105dp.
                    Text(
                        "Unlock fast, ad-free ringtone creation with monthly exclusives and priority access!",
                        modifier = Modifier.weight(0.65f),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            letterSpacing = 0.1.sp,
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    )
                    // Zero content padding stops the button's default inner padding from squeezing
                    // "Buy" inside its narrow weighted width. The height is fixed at 36dp so the
                    // button stays the same size however much the text beside it wraps.
                    Button(modifier = Modifier.height(36.dp).weight(0.35f), contentPadding = PaddingValues(0.dp),onClick = { onClick() }) {
                        Text("Buy")
                    }
                }
            }
        }

    }
}

/**
 * Two tappable rows: one opens account details through arowClick and one opens subscription
 * details through subsDetailClicked. isEmailVerified defaults to true, so the warning icon shows
 * only when a caller passes false explicitly.
 */
@Composable
fun AccountDetailsPart(
    arowClick: () -> Unit,
    subsDetailClicked: () -> Unit,
    isEmailVerified: Boolean = true,
    isPremium: Boolean,
    premiumState: RuntimeConstants.premiumState
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // The vertical padding comes before clickable, so the 4dp bands above and below fall
        // outside the touch area. defaultMinSize then keeps the touch area at least 50dp tall,
        // which makes each row at least 58dp tall in all.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { arowClick() }
                .defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.person_ic), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            Text(
                "Account details",
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.weight(0.7f)
            )
            // The warning icon appears between the label and the arrow. Because the label is
            // weighted, showing or hiding the icon takes its space from the label, and the arrow
            // never moves.
            if (!isEmailVerified) Icon(Icons.Default.Warning, "", tint = Color(0xFFFFA03A))
            Spacer(Modifier.width(10.dp))
            Icon(painterResource(Res.drawable.arrow_forward_ios), "", tint = MaterialTheme.colorScheme.onSurface)
        }
        // Follows the same padding, touch and minimum height order as the account details row
        // above.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                .clickable { subsDetailClicked() }.defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.credit_card), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            // The weighted inner row holds three texts side by side. This lets the middle word
            // change while the prefix and suffix keep one style.
            Row(Modifier.weight(0.7f), verticalAlignment = Alignment.Top) {
                Text("Subscription - ", style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface))
                // Premium users see the text of premiumState.toString(); all others see "Free",
                // which makes the whole label "Subscription - Free member".
                Text(
                    text = if (isPremium) premiumState.toString() else "Free",
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface)
                )
                Text(" member", style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface))
            }
            Spacer(Modifier.width(10.dp))
            Icon(painterResource(Res.drawable.arrow_forward_ios), "", tint = MaterialTheme.colorScheme.onSurface)
        }
    }
}

/**
 * Settings section with one Theme row. Tapping anywhere in that row calls changeThemeClicked, and
 * nothing is passed back to it.
 */
@Composable
fun SettingsPart(
    changeThemeClicked: () -> Unit
) {
    // The 2dp spacing separates the header from the rows, and each row's own 4dp vertical padding
    // adds to that gap.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text("SETTINGS", style = TextStyle(fontWeight = FontWeight(600), fontSize = 12.sp, letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface))
        // The label's weight takes all the width left by the icon and spacers, so the arrow sits
        // at the far right on any screen width.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { changeThemeClicked() }.defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.invert_colors), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            Text(
                "Theme",
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.weight(0.7f)
            )
            Spacer(Modifier.width(10.dp))
            Icon(painterResource(Res.drawable.arrow_forward_ios), "", tint = MaterialTheme.colorScheme.onSurface)
        }
    }
}

/**
 * Support section with three rows shown in this order: rate, invite friends, more apps. This order
 * differs from the order of the parameters, so when a row is added, its callback should be matched
 * by name and not by position.
 */
@Composable
fun SupportUsPart(
    rateClicked: () -> Unit,
    moreAppsClicked: () -> Unit,
    shareClicked: () -> Unit
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text("SUPPORT US", style = TextStyle(fontWeight = FontWeight(600), fontSize = 12.sp, letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { rateClicked() }.defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.family_star), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            Text(
                "Rate RingLab",
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.weight(0.7f)
            )
            Spacer(Modifier.width(10.dp))
            Icon(painterResource(Res.drawable.arrow_forward_ios), "", tint = MaterialTheme.colorScheme.onSurface)
        }
        // The invite row is second on screen but calls shareClicked, the third parameter.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { shareClicked() }.defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.group_add), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            Text(
                "Invite your friends",
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.weight(0.7f)
            )
            Spacer(Modifier.width(10.dp))
            Icon(painterResource(Res.drawable.arrow_forward_ios), "", tint = MaterialTheme.colorScheme.onSurface)
        }
        // The more apps row is last on screen though moreAppsClicked is the second parameter.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { moreAppsClicked() }.defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.apps_ic), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            Text(
                "More apps",
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.weight(0.7f)
            )
            Spacer(Modifier.width(10.dp))
            Icon(painterResource(Res.drawable.arrow_forward_ios), "", tint = MaterialTheme.colorScheme.onSurface)
        }
    }
}

/**
 * About section: privacy policy and terms rows always appear, a consent row appears only when
 * showManageConsent is true, and a version row that cannot be tapped closes the section.
 */
@Composable
fun AboutPart(
    showManageConsent: Boolean,
    termsAndConditionsClicked: () -> Unit,
    privacyPolicyClicked: () -> Unit,
    manageConsentClicked: () -> Unit,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // The header color is a fixed value, not taken from the theme as the other section headers
        // are, so it looks the same in light and dark themes.
        Text("ABOUT", style = TextStyle(fontWeight = FontWeight(600), fontSize = 12.sp, letterSpacing = 0.2.sp, lineHeight = 24.sp, color = Color(0xFF7B757E)))
        // The row and its trailing arrow both call privacyPolicyClicked. A tap on the arrow is
        // handled by the arrow's own clickable, and either way the same callback runs once.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { privacyPolicyClicked() }.defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.verified_user), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            Text(
                "Privacy policy",
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.weight(0.7f)
            )
            Spacer(Modifier.width(10.dp))
            // This arrow gets its own clickable, so it stays tappable even though it lies inside
            // the row's touch area, and it has the same effect as the row.
            Icon(painterResource(Res.drawable.arrow_forward_ios), "", Modifier.clickable { privacyPolicyClicked() }, MaterialTheme.colorScheme.onSurface)
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { termsAndConditionsClicked() }.defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.contract), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            Text(
                "Terms and Conditions",
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.weight(0.7f)
            )
            Spacer(Modifier.width(10.dp))
            Icon(painterResource(Res.drawable.arrow_forward_ios), "", Modifier.clickable { termsAndConditionsClicked() }, MaterialTheme.colorScheme.onSurface)
        }

        // When the flag is false the row is not composed at all, so the version row moves up
        // directly under the terms row.
        if (showManageConsent) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { manageConsentClicked() }.defaultMinSize(minHeight = 50.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This row uses the same icon as the privacy policy row; only its label and
                // callback tell them apart.
                Icon(painter = painterResource(Res.drawable.verified_user), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
                Spacer(Modifier.width(10.dp))
                Text(
                    "Manage Consent",
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                    modifier = Modifier.weight(0.7f)
                )
                Spacer(Modifier.width(10.dp))
                Icon(painterResource(Res.drawable.arrow_forward_ios), "", Modifier.clickable { manageConsentClicked() }, MaterialTheme.colorScheme.onSurface)
            }
        }

        // This row has no clickable and no trailing arrow, so it shows the version and does
        // nothing when tapped. The 50dp minimum height still keeps it level with the tappable
        // rows.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).defaultMinSize(minHeight = 50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(Res.drawable.deployed_code), "", Modifier.size(24.dp), MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(10.dp))
            // The label is built by joining the fixed prefix to the value returned by
            // getAppVersionName each time this row is composed.
            Text(
                "Version: " + getAppVersionName(),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.2.sp, lineHeight = 24.sp, color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.weight(0.7f)
            )
        }
    }
}

/*
 * Compose building blocks for bottom sheets, dialogs and a balance card. Each function draws one
 * piece of UI and hands every user action back to the caller through lambda parameters, so the
 * caller owns all navigation, deletion, purchase and sign-in work. Only three keep state of their
 * own: CreateSimilarDialog remembers a saveable "don't show again" tick, SignUpBottomSheetContent
 * remembers whether its Google button is still enabled, and ShowBalancePopup derives a remaining
 * credit count from its arguments. Several pieces share TermsAndPrivacyText, ProUserButtonContent
 * and addLoading, and most text is styled through poppinsFont with the generated Res drawables.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.apps_ic
import minelix.composeapp.generated.resources.contacts_permission
import minelix.composeapp.generated.resources.create
import minelix.composeapp.generated.resources.dark_theme
import minelix.composeapp.generated.resources.delete_generation_ic
import minelix.composeapp.generated.resources.generate_music_icon
import minelix.composeapp.generated.resources.google_icon
import minelix.composeapp.generated.resources.ic_user_pro
import minelix.composeapp.generated.resources.light_theme
import minelix.composeapp.generated.resources.power_settings
import minelix.composeapp.generated.resources.system_theme
import minelix.composeapp.generated.resources.toll_ic
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import domain.utils.CommonUtils
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Credits sheet. freeCreditsTimeLeft decides which of two top actions appears, while the "or"
 * label and the premium button below it render in every case.
 */
@Composable
fun GetCredits(pending_coins_reward_value: Int, onWatchRVideoClick: () -> Unit, goPremium: () -> Unit, freeCreditsTimeLeft: Long) {
    // Every child is spaced 16 dp apart and left-aligned; the "or" label overrides that alignment
    // with its own centre alignment.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Icon(
            painterResource(Res.drawable.create),
            contentDescription = "",
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
        Text("Get credits", style = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 24.sp,
            fontWeight = FontWeight(700),
            fontFamily = poppinsFont(),
            letterSpacing = 0.10.sp,
        )
        )
        // Any value above zero shows only a countdown text built by
        // CommonUtils.formatTimeForOffer; zero or a negative value shows the ad button instead.
        // The else has no braces, so it covers only the Button, and everything after it is outside
        // the branch.
        if (freeCreditsTimeLeft > 0) {
            Text("Next free credits in: ${CommonUtils.formatTimeForOffer(freeCreditsTimeLeft)}")
        } else
            Button(
                onClick = onWatchRVideoClick,
                modifier = Modifier.fillMaxWidth().height(54.dp),
                shape = RoundedCornerShape(28.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.onSurface)
            ) {
                // The Box fills the whole button so two children can overlap: the credit label
                // stays centred while the FREE badge is pinned to the right edge on top of it.
                // With pending_coins_reward_value 5 the label reads "5 credits (Watch Ad)".
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("$pending_coins_reward_value credits (Watch Ad)", style = TextStyle(
                        color = MaterialTheme.colorScheme.surface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = poppinsFont(),
                        letterSpacing = 0.10.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    ))

                    // The badge is 20 dp tall, with 4 dp of padding outside its rounded
                    // background, and its colours are the inverse of the button's (surface behind
                    // onSurface text), so it reads as a chip set into the button.
                    Box(modifier = Modifier.align(Alignment.CenterEnd)
                        .height(20.dp)
                        .padding(horizontal = 4.dp)
                        .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(10.dp)), contentAlignment = Alignment.Center) {
                        Text("FREE", style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 11.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = poppinsFont(),
                            letterSpacing = 0.10.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                        ), modifier = Modifier.padding(horizontal = 7.dp))
                    }
                }
            }

        Text("or", style = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            fontFamily = poppinsFont(),
            letterSpacing = 0.10.sp,
        ), modifier = Modifier.align(Alignment.CenterHorizontally))

        // Its label comes from ProUserButtonContent, which needs this Button's RowScope content
        // slot. The container and content colours are fixed values here, not colorScheme entries,
        // so they stay the same in every theme.
        Button(
            onClick = goPremium, modifier = Modifier.fillMaxWidth().height(54.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF91D5AD),
                contentColor = Color(0xFF003822)
            )
        ) {
            ProUserButtonContent()
        }
        Spacer(Modifier.height(35.dp))
    }

}

/**
 * Create-similar confirmation. Only when numberOfActiveCreateSimilarDialog is above zero does the
 * dialog offer the "Don't show again" checkbox. Every way out (Yes, No, an outside tap or back)
 * runs its own action and also runs dontShowAgain when the box is ticked.
 */
@Composable
fun CreateSimilarDialog(numberOfActiveCreateSimilarDialog: Int, onCreateSimilarClick: () -> Unit, onDismiss: () -> Unit, dontShowAgain: () -> Unit, setNumOfShownCreateSimilarDialog: () -> Unit) {
    // rememberSaveable keeps the tick across configuration changes while the dialog stays in
    // place; a newly composed dialog starts unticked.
    val isChecked = rememberSaveable { mutableStateOf(false) }
    // Keyed on Unit, the effect is set up once per appearance, and onDispose runs when the dialog
    // leaves composition for any reason. So setNumOfShownCreateSimilarDialog is called once for
    // each showing, at removal rather than at display time.
    DisposableEffect(Unit) {
        onDispose {
            setNumOfShownCreateSimilarDialog()
        }
    }
    AlertDialog(
        onDismissRequest = {
            if (isChecked.value) {
                // On an outside tap or back press, the tick is honoured before onDismiss; both
                // buttons use the reverse order.
                dontShowAgain()
            }

            onDismiss()
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onCreateSimilarClick()
                    if (isChecked.value) {
                        // Yes runs the create action first, then honours the tick.
                        dontShowAgain()
                    }
                }
            ) {
                Text("Yes")
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    if (isChecked.value) {
                        // No dismisses first, then honours the tick, in the same order as Yes.
                        dontShowAgain()
                    }
                }
            ) {
                Text("No")
            }
        },
        icon = {
            Image(
                painterResource(Res.drawable.generate_music_icon),
                contentDescription = ""
            )
        },
        title = {
            Text(text = "Confirm Create Similar")
        },
        text = {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("Create similar option generate new ringtone that sound similar to this ringtone with the same selected options as this one. \n\nAre you sure you want to create a similar ringtone?")
                // With a count of zero this whole block is skipped: no checkbox, no spacer and no
                // launched effect. isChecked therefore stays false and dontShowAgain is never
                // reached.
                if (numberOfActiveCreateSimilarDialog > 0) {
                    // Keyed on the constant true, the coroutine starts once when this branch
                    // enters composition and is cancelled if the branch leaves it. It receives the
                    // count and the same isChecked holder that the Checkbox below reads and
                    // writes.
                    LaunchedEffect(true) {
                        createSimilarDialogLaunchedEffect(numberOfActiveCreateSimilarDialog, isChecked)
                    }
                    Spacer(Modifier.height(16.dp))
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // Ticking only flips isChecked; nothing is stored until one of the three
                        // exit paths reads it.
                        Checkbox(
                            checked = isChecked.value,
                            onCheckedChange = {
                                isChecked.value = it
                            }
                        )
                        Spacer(Modifier.width(8.dp))
                        Text("Don't show again")
                    }
                }
            }
        }
    )
}

/**
 * Account-deletion confirmation with no state of its own.
 */
@Composable
fun DeleteAccountDialog(onDismiss: () -> Unit, deleteAcc: () -> Unit) {
    // Yes calls deleteAcc and then onDismiss, so the deletion is requested before the dialog is
    // told to close. No, an outside tap and back all call only onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    deleteAcc()
                    onDismiss()
                }
            ) {
                Text("Yes")
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss
            ) {
                Text("No")
            }
        },
        icon = {
            Icon(
                painterResource(Res.drawable.power_settings),
                contentDescription = ""
            )
        },
        title = {
            Text(text = "Confirm Delete Account")
        },
        text = {
            Text("Are you sure you want to Delete your account?")
        }
    )
}

/**
 * A fixed prompt built entirely from constant text and a generated drawable; it takes no
 * arguments.
 */
@Composable
fun SaveProgressDialog() {
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            TextButton(
                onClick = {

                }
            ) {
                Text("save")
            }
        },
        dismissButton = {
            TextButton(
                onClick = {

                }
            ) {
                Text("continue setup")
            }
        },
        icon = {
            Image(
                painterResource(Res.drawable.generate_music_icon),
                contentDescription = ""
            )
        },
        title = {
            Text(text = "Do you want to leave and save progress?")
        },
        text = {
            Text("you can pause setup anytime.")
        }
    )
}

@Composable
@Preview
fun ThemeBottomSheet(
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(Res.drawable.system_theme),
                contentDescription = ""
            )
            // align(CenterHorizontally) overrides the column's Start alignment for the caption
            // only, so it is centred within the column while the image keeps to the start. The
            // text colour is a fixed value rather than a colorScheme entry, so it does not change
            // between light and dark schemes.
            Text(
                "System", style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFF1E1A20),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.2.sp,
                ), modifier = Modifier.align(
                    Alignment.CenterHorizontally
                )
            )
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(Res.drawable.light_theme),
                contentDescription = ""
            )
            Text(
                "Light", style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFF1E1A20),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.2.sp,
                ), modifier = Modifier.align(
                    Alignment.CenterHorizontally
                )
            )
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painterResource(Res.drawable.dark_theme),
                contentDescription = ""
            )
            Text(
                "Dark", style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFF1E1A20),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.2.sp,
                ), modifier = Modifier.align(
                    Alignment.CenterHorizontally
                )
            )
        }
    }
}

/**
 * Explains the contacts permission with fixed text. The outer column puts 24 dp between the image,
 * the text block and the button, and the inner column puts 11 dp between the title and the body.
 */
@Composable
@Preview
fun ContactsPermissionBottomSheet(

) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(Res.drawable.contacts_permission),
            contentDescription = ""
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(11.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Allow Contacts Permission",
                style = TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight(700),
                    color = Color(0xFF1E1A20),
                    letterSpacing = 0.1.sp,
                )
            )
            // The body uses the same fixed colour as the title, so neither follows the active
            // colour scheme.
            Text(
                "To provide you with a personalized experience, our app requires access to your contacts. This permission is necessary for the following reasons:\n\nSet Ringtones for Contacts: Allow you to set specific ringtones for individual contacts, so you can easily identify who is calling by the ringtone.\n\nWithout this permission, the app won't be able to set your chosen sounds as ringtones for specific contacts. Rest assured, this permission will only be used for setting ringtones for your contacts and will not be used for any other purposes.",
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight(400),
                    color = Color(0xFF1E1A20),
                    letterSpacing = 0.1.sp,
                )
            )
        }
        Button(
            onClick = {

            }, modifier = Modifier.fillMaxWidth().height(54.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF6E528A))
        ) {
            Text("Allow", style = TextStyle(
                color = Color(0xFFFEFEFE),
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFont(),
                letterSpacing = 0.10.sp,
            ))
        }
    }
}

/**
 * Same layout as the contacts sheet, but for the system-settings permission. Its title sets a 28
 * sp line height, so a wrapped title keeps even line spacing.
 */
@Composable
@Preview
fun SystemSettingsPermissionBottomSheet(
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(Res.drawable.apps_ic),
            contentDescription = ""
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(11.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The title and body colours are fixed values, independent of MaterialTheme.
            Text(
                "Allow Change System Settings Permission",
                style = TextStyle(
                    fontSize = 22.sp,
                    lineHeight = 28.sp,
                    fontWeight = FontWeight(700),
                    color = Color(0xFF1E1A20),
                    letterSpacing = 0.1.sp,
                )
            )
            Text(
                "To personalize your experience, our app requires permission to change system settings. This permission is necessary for the following reasons:\n\nSet Ringtones: Allow you to set your favorite sounds as ringtones for incoming calls.\nSet Notifications: Customize notification sounds to help you easily recognize important alerts.\nSet Alarms: Personalize alarm sounds to wake you up with your preferred tones.\n\nWithout this permission, the app won't be able to set your chosen sounds as ringtones, notifications, or alarms. Rest assured, this permission will only be used for these purposes and will not be used for anything else.",
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight(400),
                    color = Color(0xFF1E1A20),
                    letterSpacing = 0.1.sp,
                )
            )
        }
        Button(
            onClick = {

            }, modifier = Modifier.fillMaxWidth().height(54.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF6E528A))
        ) {
            Text(
                "Allow", style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = poppinsFont(),
                    color = Color(0xFFFEFEFE),
                    letterSpacing = 0.1.sp,
                )
            )
        }
    }
}

/**
 * Balance card. The top row shows the derived remaining count beside initialEntitlement, the
 * bottom row shows bonusEntitlement, and the button forwards to buyMoreClick.
 */
@Composable
@Preview
fun ShowBalancePopup(
    extendedEntitlement: Int?,
    initialEntitlement: Int?,
    bonusEntitlement: Int?, buyMoreClick: () -> Unit
) {
    // The keys make remember rebuild the derived state whenever extendedEntitlement or
    // initialEntitlement changes. bonusEntitlement is not a key because it is printed directly.
    val remainingEntitlement = remember(extendedEntitlement, initialEntitlement) {
        derivedStateOf {
            // If either value is missing the result is 0. Otherwise it is initial minus extended,
            // clamped at zero: initial 10 and extended 3 give 7, while initial 3 and extended 5
            // give -2, shown as 0.
            if (extendedEntitlement == null || initialEntitlement == null) return@derivedStateOf 0
            val rem = initialEntitlement.minus(extendedEntitlement)
            return@derivedStateOf if (rem < 0) 0 else rem
        }
    }
    // Modifier order matters here. The shadow and the 1 dp border are drawn on the outer bounds,
    // and the 1 dp padding then insets everything after it, so the rounded background fills the
    // area inside the border instead of covering it.
    Box(
        modifier = Modifier.shadow(elevation = 20.dp,
            ambientColor = Color(0x40000000),
            spotColor = Color(0x40000000)).border(1.dp,
            Color(0xFF973CEE),
            RoundedCornerShape(12.dp)).padding(1.dp)
            .fillMaxWidth().height(147.dp).background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(12.dp)), contentAlignment = Alignment.TopStart
    ) {
        // The Box passes down its bounded height, so the two weighted rows share what is left
        // after the 10 dp bottom padding, the 1 dp divider and the 36 dp button: 147 - 10 - 1 - 36
        // = 100, about 50 dp per row.
        Column(modifier = Modifier.padding(bottom = 10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.weight(1f).padding(horizontal = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(Res.drawable.generate_music_icon),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )

                // Reads the derived value, so the number updates whenever either keyed input
                // changes.
                Text(
                    "${remainingEntitlement.value}", style = TextStyle(
                        fontSize = 24.sp,
                        fontWeight = FontWeight(700),
                        color = MaterialTheme.colorScheme.onSurface,
                        letterSpacing = 0.10.sp,
                    )
                )
                Text(
                    "of", style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(400),
                        color = MaterialTheme.colorScheme.secondary,
                        letterSpacing = 0.10.sp,
                    )
                )
                Text(
                    "$initialEntitlement", style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(400),
                        color = MaterialTheme.colorScheme.secondary,
                        letterSpacing = 0.10.sp,
                    )
                )
                Text(
                    "credits used", style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(400),
                        color = MaterialTheme.colorScheme.secondary,
                        letterSpacing = 0.10.sp,
                    )
                )
            }
            // A 1 dp line drawn at 26% opacity divides the two rows. It has no weight, so it keeps
            // its height while the rows stretch.
            Box(modifier = Modifier.alpha(0.26f).fillMaxWidth().height(1.dp).background(Color(0xFF655A6F)))
            Row(
                modifier = Modifier.weight(1f).padding(horizontal = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(Res.drawable.toll_ic),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )
                // The bonus count is taken straight from the argument, without the null check and
                // clamping applied to the remaining count.
                Text(
                    "$bonusEntitlement", style = TextStyle(
                        fontSize = 24.sp,
                        fontWeight = FontWeight(700),
                        color = MaterialTheme.colorScheme.onSurface,
                        letterSpacing = 0.10.sp,
                    )
                )
                Text(
                    "extra credits left", style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(400),
                        color = MaterialTheme.colorScheme.secondary,
                        letterSpacing = 0.10.sp,
                    )
                )
            }
            // The 8 dp side padding comes after fillMaxWidth, so the button is inset from the card
            // edges while still stretching across it.
            Button(
                onClick = buyMoreClick, modifier = Modifier.fillMaxWidth().height(36.dp).padding(horizontal = 8.dp),
                shape = RoundedCornerShape(28.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
            ) {
                Text("+ get more credits", style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

/**
 * Same confirmation pattern as DeleteAccountDialog: Yes calls deleteSong and then onDismiss, and
 * every other exit calls only onDismiss.
 */
@Composable
fun DeleteSongDialog(onDismiss: () -> Unit, deleteSong: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    deleteSong()
                    onDismiss()
                }
            ) {
                Text("Yes")
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss
            ) {
                Text("No")
            }
        },
        icon = {
            Icon(
                painterResource(Res.drawable.delete_generation_ic),
                contentDescription = ""
            )
        },
        title = {
            Text(text = "Confirm Delete Tones")
        },
        text = {
            Text("Are you sure you want to Delete ringtone(s)?")
        }
    )
}

/**
 * Offline notice whose only action is turnOnClick; what that does is up to the caller.
 */
@Composable
fun NoInternetBottomSheetContent(turnOnClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        // The separate fontFamily argument is combined with the style, which sets no family of its
        // own.
        Text("No internet connection!", fontFamily = poppinsFont(), style = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight(700),
            color = MaterialTheme.colorScheme.onSurface
        ))

        Text(
            "Please check your internet connection", fontFamily = poppinsFont(), style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                color = MaterialTheme.colorScheme.secondary,
            )
        )

        // align(End) overrides the column's Start alignment, so only this button sits at the end
        // edge.
        OutlinedButton(onClick = turnOnClick, modifier = Modifier.align(Alignment.End)) {
            Text("turn on")
        }
    }
}

/**
 * Sign-up sheet with a single Google button. A click disables the button and appends "..." to its
 * label before calling onContinueWithGoogleClick. Nothing in this function enables the button
 * again, so a fresh, enabled button appears only when the content leaves composition and is
 * composed anew.
 */
@Composable
fun SignUpBottomSheetContent(onContinueWithGoogleClick: () -> Unit) {
    // Uses remember, not rememberSaveable, so the flag starts over as true whenever the content is
    // composed anew.
    val signInOptionActive = remember {
        mutableStateOf(true)
    }

    LaunchedEffect(Unit) {
        signInOptionActive.value = true
    }
    Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            "Sign up", style = TextStyle(
                fontSize = 24.sp,
                fontWeight = FontWeight(500),
                color = MaterialTheme.colorScheme.onSurface,
                fontFamily = poppinsFont(),
                textAlign = TextAlign.Center,
                letterSpacing = 0.10.sp
            )
        )

        Spacer(modifier = Modifier.height(36.dp))

        // The flag is cleared before the callback runs, so the next recomposition disables the
        // button and stops it from taking further clicks while sign-in is under way. Two shadows
        // of different opacity are stacked, and the 1 dp padding insets the white rounded
        // background inside them.
        Button(
            onClick = {
                signInOptionActive.value = false
                onContinueWithGoogleClick()
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .shadow(
                    elevation = 3.dp,
                    shape = RoundedCornerShape(24.dp),
                    ambientColor = Color(0x26000000),
                    clip = false,
                    spotColor = Color(0x26000000)
                )
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(24.dp),
                    ambientColor = Color(0x4D000000),
                    clip = false,
                    spotColor = Color(0x4D000000)
                )
                .padding(1.dp)
                .background(Color(0xFFFFFFFF), RoundedCornerShape(24.dp)),
            enabled = signInOptionActive.value,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFFFFF)),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painterResource(Res.drawable.google_icon),
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.width(9.dp)) // Spacing between icon and text
                // addLoading gets the inverted flag: while the button is active the label is
                // "Continue with Google", and after a click it becomes "Continue with Google...".
                Text(
                    text = "Continue with Google".addLoading(signInOptionActive.value.not()),
                    style = TextStyle(
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = poppinsFont(),
                        fontFeatureSettings = "'liga' off, 'clig' off",
                        letterSpacing = 0.10.sp,
                        color = Color.Black
                    )
                )
            }
        }

        Spacer(modifier = Modifier.height(36.dp))

        TermsAndPrivacyText()
    }
}

/**
 * Builds a single line in which each of the two link phrases carries a string annotation, tagged
 * "terms" or "privacy", whose item is the address to open.
 */
@Composable
fun TermsAndPrivacyText() {
    // Read during composition so that the click lambda can open addresses later without reading
    // composition locals itself.
    val uriHandler = LocalUriHandler.current

    // Annotated string for clickable links
    val annotatedText = buildAnnotatedString {
        append("By signing up, you agree to our ") // Default text

        // Add clickable "Terms of Services" link
        pushStringAnnotation(tag = "terms", annotation = "https://app.example/terms/")
        // The annotation pushed just above covers only the text appended inside this styled block.
        withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
            append("Terms of Services")
        }
        // pop ends the annotation here; without it, " and " and everything after it would also
        // count as part of the terms link.
        pop()

        append(" and ") // Plain text separator

        // Add clickable "Privacy Policy" link
        pushStringAnnotation(tag = "privacy", annotation = "https://app.example/privacy/")
        withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
            append("Privacy Policy")
        }
        // Closes the privacy annotation, so the final full stop matches neither tag.
        pop()

        append(".") // Final text
    }

    // Display the clickable text
    ClickableText(
        text = annotatedText,
        style = TextStyle(
            color = MaterialTheme.colorScheme.outline,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            fontFamily = poppinsFont(),
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center
        ),
        onClick = { offset ->
            // Check which annotation is clicked
            annotatedText.getStringAnnotations("terms", start = offset, end = offset).firstOrNull()?.let {
                // The tapped character offset is queried as a zero-length range, which returns
                // annotations that cover that position. A tap on plain text matches neither tag
                // and does nothing, and a tap on a link matches only its own tag.
                uriHandler.openUri(it.item)
            }
            annotatedText.getStringAnnotations("privacy", start = offset, end = offset).firstOrNull()?.let {
                uriHandler.openUri(it.item)
            }
        }
    )
}

/**
 * Label of the premium button in the get-credits sheet; the button sets its colours.
 */
@Composable
internal fun RowScope.ProUserButtonContent() {
    // The RowScope receiver limits calls to row-like slots such as Button content, which lays the
    // icon, spacer and text out side by side. No colours are set here, so the Button's content
    // colour applies to both the icon and the text.
    Icon(painterResource(Res.drawable.ic_user_pro), contentDescription = "", modifier = Modifier.size(20.dp))
    Spacer(Modifier.width(8.dp))
    Text("Go Pro", style = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight(500),
        fontFamily = poppinsFont(),
        letterSpacing = 0.10.sp,
    ))
}

// Marks a label as busy, e.g. "Continue with Google..." while the sign-in runs.
fun String.addLoading(isLoading: Boolean): String = if (isLoading) "$this..." else this

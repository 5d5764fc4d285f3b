/*
 * Builds the screen shown after a premium purchase, plus a separate sign-in card and a shared wide
 * button. PremiumStatusUserScreen places a heading, the RingLabRow brand label and a tier sentence
 * over a background image. It then fills its weighted bottom area with OfferDescriptionWithCredits
 * and a ClickButton wired to onConfirm. subsReward and premiumState pass straight through to
 * OfferDescriptionWithCredits, which turns the state into the period for the credits.
 * CreateAccountBox is a standalone card that hands its onClick to ContinueWithGoogleButton and
 * ends with TermsAndPrivacyText. The composables here keep no remembered state and read only their
 * arguments, drawable resources and the MaterialTheme color scheme.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.bolt
import minelix.composeapp.generated.resources.generate_music_icon
import minelix.composeapp.generated.resources.gpp_maybe
import minelix.composeapp.generated.resources.low_priority
import minelix.composeapp.generated.resources.no_ads
import minelix.composeapp.generated.resources.toll_ic
import minelix.composeapp.generated.resources.upgrade_page_bg
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import domain.RuntimeConstants
import org.jetbrains.compose.resources.painterResource

/**
 * The notice shown when the user's premium state changes: text names the tier, and the bottom Box
 * lists what the tier includes above the confirm button. The weighted children in the Column
 * (0.05, 0.1, 0.05 and 0.4, summing to 0.6) share whatever height the fixed-size children leave,
 * in proportion to their weights. With 600.dp left over they get 50, 100, 50 and 400.dp, so the
 * bottom Box takes two thirds.
 */
@Composable
fun PremiumStatusUserScreen(
    text: String,
    onConfirm: () -> Unit,
    subsReward: Int,
    premiumState: RuntimeConstants.premiumState
) {


    // The white fill lies under everything, and Box draws its children in call order, so the
    // background Image is drawn first and the Column's text and button draw over it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color.White
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // With no size modifier, the image keeps its intrinsic size and is pinned to the top-left
        // by the Box's TopStart alignment instead of being stretched to the screen.
        Image(
            painterResource(Res.drawable.upgrade_page_bg),
            contentDescription = ""
        )
        // The 24dp padding reduces the height the weighted children divide. The heading, the fixed
        // 13dp spacers, RingLabRow and the tier sentence are measured first, and only the height
        // left after them is split by weight.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = 24.dp,
                    vertical = 24.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Weight 0.05 out of the 0.6 total pushes the heading down by a twelfth of the
            // leftover height.
            Spacer(
                modifier = Modifier.weight(0.05f)
            )

            // The heading color is a fixed white rather than a theme color, so it stays the same
            // whatever color scheme MaterialTheme supplies.
            Text(
                text = "Congrats! You’re now a member of",
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    letterSpacing = 0.1.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            )

            // This gap stays 13dp on every screen height, unlike the weighted spacers around it.
            Spacer(modifier = Modifier.height(13.dp))

            // Called with its defaults, so the icon, name and tag fill take the white accentColor
            // and the PREMIUM text takes the default textColor.
            RingLabRow()

            // At 0.1, this is the largest spacer weight, so the widest flexible gap falls between
            // the brand label and the tier sentence.
            Spacer(
                modifier = Modifier.weight(0.1f)
            )

            // The sentence is split into three Texts so that the tier can take its own color and
            // weight. The Row wraps its content and is centered by the Column's horizontal
            // alignment.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "Your " ,
                    style = TextStyle(
                        color = Color(0xFF4A454E) ,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.1.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                )
                // The trailing spaces in this Text and the one before it provide the word gaps,
                // because the three Texts sit side by side with no spacing; with text = "Gold" the
                // line reads "Your Gold premium membership includes:".
                Text(
                    text = "$text " ,
                    style = TextStyle(
                        color = Color(0xFFE8C242),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(700),
                        letterSpacing = 0.1.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                )
                Text(
                    text = "premium membership includes:",
                    style = TextStyle(
                        color = Color(0xFF4A454E),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.1.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                )

            }

            // This fixed 13dp keeps the sentence apart from the list even when the weighted spacer
            // below shrinks to almost nothing on a short screen.
            Spacer(modifier = Modifier.height(13.dp))

            // It has the same 0.05 weight as the top spacer, so this gap gets the same share of
            // leftover height as the space above the heading.
            Spacer(
                modifier = Modifier.weight(0.05f)
            )

            // This Box takes the largest weighted share of height at the bottom of the page.
            // Changing its weight shifts the heading and membership line up or down.
            Box(

                modifier = Modifier
                    .weight(0.4f),
                contentAlignment = Alignment.TopStart
            ) {
                // spacedBy puts exactly 24dp between the benefit list and the button, whatever
                // height the weighted Box gives them.
                Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
                    // subsReward arrives here as the credits count shown in the first benefit row.
                    OfferDescriptionWithCredits(subsReward, premiumState)
                    // The button's only action is calling onConfirm; this screen does nothing else
                    // when it is pressed.
                    ClickButton(onConfirm, "Continue")
                }
            }


        }
    }
}

/**
 * Row label with accent icon, "RingLab" text and a rounded PREMIUM tag.
 */
@Composable
fun RingLabRow(
    accentColor: Color = Color(0xFFFFFFFF),
    textColor: Color = Color(0xFFBB5CAA)
) {
    // fillMaxWidth with Center arrangement centers the icon, name and tag as one group across the
    // full width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ColorFilter.tint recolors the drawable with accentColor, so the icon matches the RingLab
        // text.
        Image(
            painterResource(Res.drawable.generate_music_icon),
            contentDescription = "",
            Modifier.size(35.dp),
            colorFilter = ColorFilter.tint(accentColor),
        )

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            text = "RingLab",
            style = TextStyle(
                color = accentColor,
                fontSize = 26.sp,
                fontWeight = FontWeight(600),
                letterSpacing = 0.1.sp,
                lineHeight = 20.sp,
            )
        )

        Spacer(modifier = Modifier.width(6.dp))

        // The tag is a fixed 92 by 28dp box whose border and fill both use accentColor, so only
        // textColor sets the PREMIUM text apart; a longer label or larger font must still fit
        // within 92dp.
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = accentColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .width(92.dp)
                .height(28.dp)
                .background(color = accentColor, shape = RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "PREMIUM",
                style = TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp,
                )
            )
        }
    }
}

/**
 * Lists the premium benefits as icon-and-text rows spaced 12dp apart; only the first row depends
 * on the arguments, and the other four are the same for every tier.
 */
@Composable
fun OfferDescriptionWithCredits(
    credits: Int,
    premiumState: RuntimeConstants.premiumState
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The credit line is made of three Texts in one Row so that the number, the fixed phrase
        // and the period can be chosen separately; credits = 300 with SILVER reads "300 credits
        // per month".
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(Res.drawable.generate_music_icon),
                contentDescription = "",
                Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )

            Spacer(modifier = Modifier.width(12.dp))

            // The Int is printed through string interpolation, so 1500 shows as "1500" with no
            // grouping separator, and a negative value keeps its minus sign.
            Text(
                "$credits",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp,
                )
            )
            Text(
                " credits per ",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp,
                )
            )
            // BRONZE maps to week, SILVER to month and GOLD to year; any other premiumState leaves
            // this Text empty, so the line ends at "credits per ".
            Text(
                text = if(premiumState ==  RuntimeConstants.premiumState.BRONZE)
                    "week"
                else if (premiumState ==  RuntimeConstants.premiumState.SILVER)
                    "month"
                else  if (premiumState ==  RuntimeConstants.premiumState.GOLD)
                    "year"
                else "",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp,
                )
            )
        }
        // Each remaining row repeats the credit row's layout, with a 24dp icon tinted onSurface
        // and a 12dp gap before the label, so all labels start at the same x position.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(Res.drawable.low_priority),
                contentDescription = "",
                Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                "Priority generation queue",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp,
                )
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(Res.drawable.bolt),
                contentDescription = "",
                Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                "Fast processing",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp,
                )
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(Res.drawable.toll_ic),
                contentDescription = "",
                Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = "Optional creation top ups",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp,
                )
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painterResource(Res.drawable.no_ads),
                contentDescription = "",
                Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                "No ads",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp,
                )
            )
        }

    }
}

/**
 * A bordered card that encourages signing in; onClick defaults to a no-op and is passed unchanged
 * to ContinueWithGoogleButton.
 */
@Composable
fun CreateAccountBox(
    onClick: () -> Unit = {},
) {

    // Padding comes last in the modifier chain, so the border and the 16dp-rounded background
    // cover the full width, and the 24dp inset applies only to the content.
    Box(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.surfaceContainer,
                shape = RoundedCornerShape(16.dp)
            )
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(
                start = 24.dp,
                end = 24.dp,
                top = 24.dp,
                bottom = 24.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "Don’t have an account yet?",
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        letterSpacing = 0.1.sp,
                        lineHeight = 24.sp,
                    )
                )
                // The weighted Spacer takes whatever width the text and image leave, which makes
                // the Row span the card's inner width and pushes the image to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painterResource(Res.drawable.gpp_maybe),
                    contentDescription = ""
                )
            }

            Spacer(modifier = Modifier.height(13.dp))

            // This body text wraps within the card's padded width, and unlike the other styles
            // here it sets no line height.
            Text(
                "Creating an account is highly recommended because it securely stores your credits balance, ensuring you don't lose them if the app is deleted or used on another device. An account also allows seamless access across multiple devices and provides a personalized experience.",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.1.sp,
                )
            )

            Spacer(modifier = Modifier.height(13.dp))
            ContinueWithGoogleButton(
                onClick
            )

            // At 20dp, this gap is wider than the 13dp gaps above, which sets the terms text apart
            // from the button.
            Spacer(modifier = Modifier.height(20.dp))


            TermsAndPrivacyText()

        }
    }
}

/**
 * A full-width 54dp button; containerColor and contentColor default to the theme's primary and
 * onPrimary, which are read from MaterialTheme where the button is called.
 */
@Composable
fun ClickButton(
    onClick: () -> Unit,
    textButton: String,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary
) {
    // The 28dp corner radius is more than half of the 54dp height, and Compose limits each corner
    // to half the smaller side, 27dp, so both ends are full semicircles.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        shape = RoundedCornerShape(size = 28.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor
        ),
    ) {
        // contentColor is set on the label rather than passed to buttonColors, so it colors only
        // this label and not any other content the Button might tint.
        ClickButtonContent(textButton, contentColor)
    }
}

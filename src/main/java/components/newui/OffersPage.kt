/*
 * Renders an offers screen on a white background: a background image, a header with a title button
 * and a close button, a notice about credits, and a scrolling list of credit top-up and plan
 * cards. OffersPage lays these out in weighted sections and passes fixed literal values to
 * BuyCreditsOffer and PlanOffer. Neither card keeps state, so each recomposition rebuilds
 * everything from those literals. BuyCreditsOffer sends both a tap on the card and a tap on its
 * price button to the single onClick it receives.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.generate_music_icon
import minelix.composeapp.generated.resources.upgrade_page_bg
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.CloseButton
import org.jetbrains.compose.resources.painterResource

/**
 * The Column's weights 0.13, 0.07, 0.05 and 0.75 add up to 1, so they share out the height left
 * after the 24dp padding. For example, an inner height of 1000dp gives 130dp to the header, 70dp
 * to the notice, 50dp to the gap and 750dp to the list.
 */
@Composable
fun OffersPage() {
    Box(
        modifier = Modifier.fillMaxSize().background(color = Color(0xFFFFFFFF)),
    ) {
        // The image comes first in the Box, so it is drawn underneath the Column that follows it.
        Image(
            painter = painterResource(resource = Res.drawable.upgrade_page_bg),
            contentDescription = ""
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(vertical = 24.dp, horizontal = 24.dp),
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(0.13f),
            ) {
                // Both the container and content colors are white, so the label stays readable
                // only because its TextStyle sets its own dark color.
                Button(
                    modifier = Modifier.align(alignment = Alignment.TopCenter),
                    onClick = {},
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White,
                        contentColor = Color.White,
                    )
                ) {
                    Text(
                        text = "Offers",
                        style = TextStyle(
                            color = Color(0xFF323232),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500,
                            letterSpacing = 0.1.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp
                        )
                    )
                }
                // The close button shares the header Box with the title and is pinned to that
                // Box's top-right corner.
                Box(
                    modifier = Modifier.align(alignment = Alignment.TopEnd),
                ) {
                    CloseButton(
                        onClick = {}
                    )
                }
            }
            // desc
            Row(
                modifier = Modifier.fillMaxWidth().weight(0.07f),
                horizontalArrangement =  Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The Row arranges from the start, but TextAlign.Center still centers each wrapped
                // line inside the Text's own width.
                Text(
                    text = "Credits included in subscriptions do not carry over from week to week or month to month. Purchased top up creations do not expire, but require an active subscription to use. ",
                    style = TextStyle(
                        color = Color(0xFF1E1A20),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        letterSpacing = 0.1.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
            Spacer(modifier = Modifier.weight(0.05f))
            // Items are composed lazily as they scroll into view, and the 12dp spacing applies
            // only between items.
            LazyColumn(
                modifier = Modifier.weight(0.75f),
                verticalArrangement = Arrangement.spacedBy(space = 12.dp)
            ) {
                item {
                    // With no arguments, the card uses its defaults: 10 credits for $4.99.
                    BuyCreditsOffer()
                }
                item {
                    BuyCreditsOffer(
                        credits = 20,
                        price = "$9.99"
                    )
                }
                item {
                    BuyCreditsOffer(
                        credits = 50,
                        price = "$24.99"
                    )
                }
                item {
                    // With every default in place, this card shows empty texts plus "0 credits"
                    // and "0".
                    PlanOffer()
                }
                item {
                    PlanOffer(
                        planTitle = "Pro",
                        planDescription = "Full access to Tunewright Lab web-based editor",
                        credits = 400,
                        price = "$29.99/mo",
                        pricePlanning = "$239.99/year",
                        storage = 60,
                        monthlyPrice = "$29.99"
                    )
                }
                item {
                    PlanOffer(
                        planTitle = "Studio",
                        planDescription = "Full access to Tunewright Lab web-based editor",
                        credits = 1666,
                        price = "$99.99/mo",
                        pricePlanning = "$799.99/year",
                        storage = 150,
                        monthlyPrice = "$79.99"
                    )
                }
            }
        }
    }
}

/**
 * The modifier order sets the layout. The border goes outermost, and the 1dp padding keeps the
 * content and ripple inside it. The fixed 76dp height then applies inside that padding, so the
 * card is 78dp tall overall. The clickable comes before the 16dp top and bottom padding, so the
 * whole 76dp area responds to taps, and the Row gets the remaining 44dp.
 */
@Composable
fun BuyCreditsOffer(
    credits:Int = 10,
    price: String = "$4.99",
    onClick: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(1.dp)
            .fillMaxWidth()
            .height(76.dp)
            .clickable { onClick() }
            .padding(
                start = 12.dp, end = 12.dp,
                top = 16.dp, bottom = 16.dp
            )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            horizontalArrangement =  Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 50dp corner radius is more than half of 33 by 32, so the badge is fully rounded.
            // The 8dp padding on each side leaves a 17 by 16dp area for the icon.
            Box(
                modifier = Modifier.width(33.dp).height(32.dp)
                    .background(
                        color = MaterialTheme.colorScheme.onSurface,
                        shape = RoundedCornerShape(50.dp)
                    )
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(resource = Res.drawable.generate_music_icon),
                    tint = MaterialTheme.colorScheme.surface,
                    contentDescription = ""
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The Int is placed into the label, so credits = 20 shows "20 credits".
            Text(
                text = "$credits credits",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp
                )
            )
            // This weighted spacer takes all the free width, which pushes the price button to the
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // The button handles taps on itself, so a press there calls onClick through this
            // lambda rather than through the card's clickable.
            Button(
                onClick = { onClick() },
                enabled = true,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                )
            ) {
                Text(
                    text = price,
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        letterSpacing = 0.1.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * A subscription plan card. Like BuyCreditsOffer, it shows the values as passed.
 */
@Composable
fun PlanOffer(
    planTitle: String = "",
    planDescription: String = "",
    credits: Int = 0,
    price: String = "",
    pricePlanning: String = "",
    storage: Int = 0,
    monthlyPrice: String = ""
) {
    // The texts are stacked in a fixed order with the default style. Storage appears as a bare
    // number, so storage = 60 shows just "60".
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(planTitle)
        Text(planDescription)
        Text("$credits credits")
        Text("$storage")
        Text(price)
        Text(pricePlanning)
        Text(monthlyPrice)
    }
}

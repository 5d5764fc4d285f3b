/*
 * Draws a static subscription-details page as one Compose function that keeps no state of its own.
 * A back-button header leads, followed by a RingLabRow in the theme's primary colours, a two-line
 * greeting, a lead-in sentence, and then the offer content from OfferDescriptionWithCredits.
 * Control leaves the screen only through backClick, which the button calls on each tap. All
 * colours come from MaterialTheme.colorScheme, so they follow whatever theme surrounds the call.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import components.newui.OfferDescriptionWithCredits
import components.newui.RingLabRow
import components.viewmodel.SubsDetailsViewModel

import domain.RuntimeConstants

/**
 * Header, greeting and offer details are stacked in one padded column; index and premiumState are
 * only forwarded to OfferDescriptionWithCredits, so the text drawn here is the same for every premium state.
 */
@Composable
fun SubsDetailsScreen(
    viewModel: SubsDetailsViewModel,
    backClick: () -> Unit,
    index: Int,
    premiumState: RuntimeConstants.premiumState
){
        // Each direct child, including the OfferDescriptionWithCredits call at the bottom, is 36dp from the
        // next; the 20dp padding applies on all four sides.
        Column(
            modifier = Modifier
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(36.dp)
        ){
            Row(
               verticalAlignment = Alignment.CenterVertically
            ) {
                // The onClick lambda calls backClick once per tap, so what happens next, such as
                // popping a screen, is decided entirely by the caller.
                FilledTonalIconButton(onClick = { backClick() }){
                    // The contentDescription gives screen readers a spoken label, since the arrow
                    // icon carries no visible text.
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Arrow Back"
                    )
                }
                // The 16dp gap separates the button from the title. Because the row centres its
                // children vertically, the title lines up with the middle of the button whatever
                // their heights.
                Spacer(modifier = Modifier.width(16.dp))
                // The title uses weight 700 at 20sp in onSurface, so it stays readable against the
                // surface colour in both light and dark schemes.
                Text(
                    "Subscription",
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight(700),
                        fontSize = 20.sp
                    )
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // primary is passed first and onPrimary second; swapping them would swap whatever
                // roles RingLabRow gives those two colours.
                RingLabRow(
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.colorScheme.onPrimary
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                            // The embedded newline breaks the greeting after "Hello,", and the
                            // 24sp lineHeight sets the distance between the two lines.
                            Text(
                                "Hello, \nThanks for being a Premium member",
                                style = TextStyle(
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontWeight = FontWeight(400),
                                    fontSize = 14.sp,
                                    lineHeight = 24.sp,
                                    letterSpacing = 0.1.sp
                                )
                            )
                        }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This line matches the greeting's size and spacing, but onSurfaceVariant makes it
                // less prominent than the onSurface greeting above.
                Text(
                    "Your premium membership includes:",
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight(400),
                        fontSize = 14.sp,
                        lineHeight = 24.sp,
                        letterSpacing = 0.1.sp
                    )
                )
            }
        // This call comes straight after the "includes:" sentence, so that sentence leads into
        // whatever OfferDescriptionWithCredits draws for the given index and premiumState.
        OfferDescriptionWithCredits(
            index,
            premiumState
        )
        }

}

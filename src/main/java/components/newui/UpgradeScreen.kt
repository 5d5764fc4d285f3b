/*
 * Lays out a subscription upgrade screen with Compose. UpgradePage stacks a background image under
 * a centered column: a headline, a credit note, the feature list from OfferDescription, a
 * full-width pay button and the OfferLegalText terms. OfferSelection draws one plan card with a
 * CircularCheckbox, credit count, title, price, period and an optional badge. None of these
 * functions holds state. A card's selection comes in through selected and goes out only through
 * onSelected, so the caller must keep track of the chosen plan and recompose with the new value.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.bolt
import minelix.composeapp.generated.resources.low_priority
import minelix.composeapp.generated.resources.no_ads
import minelix.composeapp.generated.resources.toll_ic
import minelix.composeapp.generated.resources.upgrade_page_bg

import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource

@Composable
fun UpgradePage(){
    // Children of this Box are drawn in declaration order, so the image declared first lies under
    // the column. The image has no size modifier, so it takes its painter's own size and is pinned
    // top-left; the white fill shows wherever the image does not reach.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.TopStart
    ){
        Image(
            painter = painterResource(Res.drawable.upgrade_page_bg),
            contentDescription = ""
        )
        // The 24dp horizontal padding bounds every child, and CenterHorizontally centers the
        // headline block; the nested column below sets its own start alignment.
        Column(modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally){
            Spacer(Modifier.height(50.dp))
            RingLabRow()
            Spacer(Modifier.height(35.dp))
            // The explicit line break keeps the headline to two centered lines. The text is white,
            // so it is readable only where the background image lies behind it, because the Box
            // fill is also white.
            Text("Unlock the most powerful AI\nringtone generator", style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = 18.sp,
                fontWeight = FontWeight(300),
                letterSpacing =   0.10000000149011612.sp,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center
            ))
            Spacer(Modifier.height(50.dp))
            // Start alignment here lines up the feature rows on the left, while the note above is
            // centered by its own full-width Box.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                Spacer(Modifier.height(10.dp))
                // fillMaxWidth makes this Box span the column, so Alignment.Center centers the
                // note across the whole width instead of leaving it at the start edge.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center){
                    Text("1 credit = 1 creation; Reset monthly", style = TextStyle(
                        color = Color(0xFF7B757E),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        letterSpacing =   0.10000000149011612.sp,
                        lineHeight = 15.sp,
                        textAlign = TextAlign.Center
                    ))
                }
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart){
                    // OfferDescription adds its own 24dp horizontal padding on top of the outer
                    // column's 24dp, so the feature rows start 48dp in from the screen edge.
                    OfferDescription()
                }
                Spacer(Modifier.height(24.dp))
                // A 28dp corner radius on a 54dp-tall button is more than half the height (27dp),
                // so the ends render as full semicircles, giving a pill shape.
                Button(
                    onClick = { },
                    modifier = Modifier.fillMaxWidth().height(54.dp),
                    shape = RoundedCornerShape(28.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF6E528A)
                    ),
                ) {
                    Text(
                        text = "Pay $199",
                        style = TextStyle(
                            color = Color(0xFFE5E6EF),
                            fontSize = 18.sp,
                            fontWeight = FontWeight(700),
                            letterSpacing =   0.10000000149011612.sp,
                            lineHeight = 15.sp
                        )
                    )
                }
                Spacer(Modifier.height(11.dp))
                // Sits 11dp below the button, inside the same start-aligned column.
                OfferLegalText()
            }
        }
    }
}

/**
 * The subscription terms shown under the purchase button.
 */
@Composable
fun OfferLegalText() {
    // The long terms string wraps within the column width at 8sp and is centered line by line.
    Text(
        text = "There is no free trial for the subscriptions. Payment will be charged to your Google Play account at confirmation of purchase. Cancel anytime. Subscription auto-renews at the end of the current period, unless canceled 24h in advance, and the cancellation takes effect at the end of the current period. You may manage your subscription and turn off auto-renewal in your Google Play Store account settings.",
        style = TextStyle(
            color = Color(0xFF1E1A20),
            fontSize = 8.sp,
            fontWeight = FontWeight(400),
            letterSpacing =   0.10000000149011612.sp,
            textAlign = TextAlign.Center,
        )
    )
}
/**
 * Draws one selectable plan card at 67dp tall with the given accent color. The Box layers below
 * all draw their borders before padding(top = 2.dp), and each inner layer uses fillMaxHeight. As a
 * result each inner layer starts 2dp lower than the one outside it (heights 67, 65 and 63dp) while
 * the bottom edges line up, which stacks the outlines into a thicker band along the top edge.
 */
@Composable
fun OfferSelection(color: Color = Color(0xFFC9782A), backgroundColor: Color = Color(0xFFF9E8E5), credits: Int = 10,
                   title: String = "bronze", period: String = "WEEK", price: String = "$4.99",
                   selected: Boolean = false, onSelected: () -> Unit, bestValue: Boolean = false
){
    // clickable comes after the top padding, so the top 2dp strip of each layer does not respond
    // to taps. Taps on the inner area are handled by the innermost clickable layer.
    Box(modifier = Modifier
        .border(
            width = 2.dp,
            color = color,
            shape = RoundedCornerShape(8.dp)
        ).fillMaxWidth().height(67.dp).background(backgroundColor, RoundedCornerShape(8.dp)).padding(top = 2.dp)
        .clickable { onSelected() }, contentAlignment = Alignment.TopStart){
        Box(modifier = Modifier
            .border(
                width = 2.dp,
                color = color,
                shape = RoundedCornerShape(8.dp)
            ).fillMaxWidth().fillMaxHeight().background(backgroundColor, RoundedCornerShape(8.dp)).padding(top = 2.dp)
            .clickable { onSelected() }, contentAlignment = Alignment.TopStart){
            // This third layer has a 1dp border and a transparent background, and it carries the
            // 16dp side padding that insets the row content from the card edges.
            Box(modifier = Modifier
                .border(
                    width = 1.dp,
                    color = color,
                    shape = RoundedCornerShape(8.dp)
                ).fillMaxWidth().fillMaxHeight().background(Color.Transparent, RoundedCornerShape(8.dp))
                .padding(start = 16.dp, end = 16.dp), contentAlignment = Alignment.TopStart){
                Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                    ){
                    // The checkbox passes the toggled Boolean, but this lambda ignores it and
                    // always calls onSelected. Tapping a card that is already selected therefore
                    // asks for selection again and never deselects.
                    CircularCheckbox(selected,{ onSelected() }, modifier = Modifier.align(Alignment.CenterVertically), color = color)
                    Spacer(Modifier.width(12.dp))
                    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Center) {
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
                            Text(credits.toString(), style = TextStyle(
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(500),
                                lineHeight = 16.sp,
                                letterSpacing =   0.1.sp,
                            ))
                            Spacer(Modifier.width(4.dp))
                            Text("credits", style = TextStyle(
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(500),
                                lineHeight = 16.sp,
                                letterSpacing =   0.1.sp,
                            ))
                        }
                    Text(title, style = TextStyle(
                        color = color,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(700),
                        lineHeight = 16.sp,
                        letterSpacing =   0.1.sp,
                    ))
                }
                // The weighted spacer takes all leftover width in the row and pushes the price
                // column to the trailing edge.
                Spacer(Modifier.weight(1f))
                Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.End){
                    // Right-aligned text together with the column's End alignment keeps the price
                    // and period flush with the card's right padding.
                    Text(price, style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(700),
                        lineHeight = 15.sp,
                        letterSpacing =   0.1.sp,
                        textAlign = TextAlign.Right
                    ))
                    Text(period, style = TextStyle(
                        color = MaterialTheme.colorScheme.outline,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 15.sp,
                        letterSpacing =   0.1.sp,
                        textAlign = TextAlign.Right
                    ))
                }
            }
        }}
    }
    // The badge is emitted after the outer card Box as a sibling, not inside it. Where it appears
    // depends on the caller's layout; the offset then moves it 9dp right and 11dp up from that
    // spot, so the badge can overlap the card's top border.
    if(bestValue){
        // A 60dp corner radius on a 22dp-tall box is clamped to half the height, which gives the
        // badge fully rounded ends.
        Box(modifier = Modifier.offset(9.dp, (-11).dp).width(73.dp).height(22.dp).background(color, RoundedCornerShape(60.dp)), contentAlignment = Alignment.Center){
            Text("Best Value", style = TextStyle(
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 11.sp,
                fontWeight = FontWeight(600),
                lineHeight = 11.sp,
                letterSpacing =   0.1.sp,
                textAlign = TextAlign.Center
            ))
        }
    }
}
/**
 * Draws a filled round checkbox of size (24dp by default) in color when checked or uncheckedColor
 * otherwise. Inside onDraw, size still refers to this Dp parameter, because a parameter takes
 * precedence over the DrawScope's own size member. With 2dp of padding the canvas is 20dp wide,
 * but the radius is 12dp, so the circle extends past the canvas and fills the full 24dp box.
 */
@Composable
fun CircularCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    color: Color = Color(0xFF6200EE),
    uncheckedColor: Color = Color(0xFFBDBDBD),
    checkmarkColor: Color = Color.White
) {
    // size comes before clickable and padding, so the whole 24dp square is tappable and only the
    // drawn content is inset by 2dp.
    Box(
        modifier = modifier
            .size(size)
            .clickable { onCheckedChange(!checked) }
            .padding(2.dp), contentAlignment = Alignment.TopStart
        ,
    ) {
        // Draw the circle
        Canvas(
            modifier = Modifier.matchParentSize(),
            onDraw = {
                drawCircle(
                    color = if (checked) color else uncheckedColor,
                    radius = size.toPx() / 2
                )
            }
        )

        // Draw the checkmark if checked
        if (checked) {
            // The check icon is 60% of the box size, 14.4dp at the default 24dp, and is centered
            // over the circle.
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = checkmarkColor,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(size * 0.6f)
            )
        }
    }
}


/**
 * Lists four feature rows, each an icon tinted to the theme's onSurface color followed by a bold
 * 14sp label, with 12dp between rows.
 */
@Composable
fun OfferDescription(){
    // spacedBy puts the 12dp gap only between rows, so no extra space is added above the first row
    // or below the last.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ){
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            // The tint replaces the drawable's own colors, so every icon follows the theme's
            // onSurface color just like the label next to it.
            Icon(painterResource(Res.drawable.low_priority), "", tint = MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(12.dp))
            Text("Priority generation queue", style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 20.sp,
                letterSpacing =   0.1.sp,
            ))
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            Icon(painterResource(Res.drawable.bolt), "", tint = MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(12.dp))
            Text("Fast processing", style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 20.sp,
                letterSpacing =   0.1.sp,
            ))
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            Icon(painterResource(Res.drawable.toll_ic), "", tint = MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(12.dp))
            Text("Optional creation top ups", style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 20.sp,
                letterSpacing =   0.1.sp,
            ))
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            // Same row pattern as the three rows above; a new feature can be added by copying one
            // row and changing its icon and text.
            Icon(painterResource(Res.drawable.no_ads), "", tint = MaterialTheme.colorScheme.onSurface)
            Spacer(Modifier.width(12.dp))
            Text("No ads", style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 20.sp,
                letterSpacing =   0.1.sp,
            ))
        }
    }
}

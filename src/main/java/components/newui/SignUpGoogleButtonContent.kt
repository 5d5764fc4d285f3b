/*
 * Builds the Google sign-up row: the google_icon drawable from the generated Res accessor, then a
 * centred label, in one full-width row. Its layout matches the email button content, so keeping
 * the two consistent means editing both.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.google_icon
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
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
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun RowScope.SignUpGoogleButtonContent() {
    // Inside this Row, weight and align bind to its own scope, not to the outer RowScope receiver.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(Res.drawable.google_icon),
            contentDescription = "",
            modifier = Modifier.size(20.dp).weight(weight = 0.1f)
        )
        // textAlign centres the words within the label's nine-tenths share, so the text sits
        // slightly right of the row's true centre.
        Text(
            text = "Sign up with Google",
            modifier = Modifier.weight(weight = 0.9f).align(alignment = Alignment.CenterVertically),
            style = TextStyle(color = Color(0xFF1E1A20), fontSize = 14.sp, fontWeight = FontWeight(weight = 500), letterSpacing = 0.10000000149011612.sp, textAlign = TextAlign.Center, lineHeight = 20.sp)
        )
    }
}

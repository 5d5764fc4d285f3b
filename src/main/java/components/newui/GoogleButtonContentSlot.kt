/*
 * Supplies the content of a "Continue with Google" button as a RowScope lambda. An inner
 * full-width Row holds the Google icon and a label and centres them both ways. Weights split the
 * row's width between the two children, so the icon gets a tenth and the text gets the rest.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.google_icon
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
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

internal object GoogleButtonContentSlot {
    val googleButtonContent: @Composable RowScope.() -> Unit = @Composable {
        // The inner Row fills the width it is given, so the weights below divide that whole width
        // and not just the children's natural sizes.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(Res.drawable.google_icon),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .weight(0.1f)
            )
            Text(
                text = "Continue with Google",
                modifier = Modifier
                    .weight(0.9f)
                    .align(Alignment.CenterVertically),
                style = TextStyle(
                    color = Color(0xFF1E1A20),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.1.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
        }
    }
}

/*
 * Holds ready-made composable lambdas for the sign-up page: three identical white "Continue"
 * labels, a gray "OR" divider label and the inner content of a Google button. Each is stored as a
 * value rather than declared as a function, so a caller passes it straight in as a slot argument.
 * The lambdas with a RowScope receiver can only be invoked inside a Row-like scope, such as a
 * button's content block.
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

object SignUpPageSlots {
/**
 * Shows white 14sp text at weight 500 with a 20sp line height. The RowScope receiver matches the
 * content-lambda shape that a Material 3 Button takes.
 */
@Suppress("NAME_SHADOWING")
internal val continueButtonText1: @Composable() (RowScope.() -> Unit) = {
    Text(
        "Continue",
        style = TextStyle(
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp,
            fontWeight = FontWeight(500),
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
}
/**
 * Identical to continueButtonText1 and continueButtonText3. A change to the Continue label or its style must be made in
 * all three.
 */
internal val continueButtonText2: @Composable() (RowScope.() -> Unit) = {
    Text(
        "Continue",
        style = TextStyle(
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp,
            fontWeight = FontWeight(500),
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
}
/**
 * This is the third copy of the same label; see the note on continueButtonText2.
 */
internal val continueButtonText3: @Composable() (RowScope.() -> Unit) = {
    Text(
        "Continue",
        style = TextStyle(
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp,
            fontWeight = FontWeight(500),
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
}
/**
 * Unlike the button labels, this has no receiver, so it fits any layout. fillMaxWidth makes
 * TextAlign.Center centre the text across the full width.
 */
internal val orDividerText: @Composable() (() -> Unit) = {
    Text(
        "OR",
        color = Color(0xFF9CA3AF),
        fontSize = 14.sp,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}
/**
 * The inner Row fills the width and centres both children vertically.
 */
internal val googleButtonContent: @Composable() (RowScope.() -> Unit) = {

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights of 0.1 here and 0.9 on the label split the row one to nine, so on a 300dp row
        // the label gets about 270dp.
        Image(
            painter = painterResource(Res.drawable.google_icon),
            contentDescription = "",
            modifier = Modifier.size(20.dp).weight(0.1f)
        )
        // Uses dark text where the Continue labels use white, in the same 14sp, weight 500 style.
        Text(
            "Continue with Google",
            modifier = Modifier.weight(0.9f).align(Alignment.CenterVertically),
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

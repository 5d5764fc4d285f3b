/*
 * Draws a button label as centered Material3 text in the given color, in a fixed style: 14sp size,
 * 20sp line height, weight 500 and 0.1sp letter spacing; being a RowScope extension, it can only
 * be called inside a Row's content.
 */
package components.newui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ClickButtonContent(textButton: String, textColor: Color) {
    Text(
        text = textButton,
        style = TextStyle(
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight(500),
            fontFamily = poppinsFont(),
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
}

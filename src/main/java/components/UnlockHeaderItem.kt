/*
 * Renders the paywall's centered headline as one lazy-list item. It uses the Poppins font from the
 * shared UI helpers. The text is aligned within the ColumnScope given at construction, not within
 * the item scope passed to invoke.
 */
package components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import components.newui.poppinsFont

class UnlockHeaderItem(private val columnScope: ColumnScope) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The font family is obtained through a composable call, so it must stay inside this
        // composable function; the TextStyle below then reuses it.
        val poppinsFont = poppinsFont()

        // Заголовок
        with(columnScope) {
            // Modifier.align is only reachable inside ColumnScope, which is why this call sits in
            // with(columnScope). The "\n" forces a two-line headline, and TextAlign.Center centers
            // each of those lines.
            Text(
                text = "Unlock the most powerful AI\nringtone generator",
                style = TextStyle(
                    fontFamily = poppinsFont,
                    fontWeight = FontWeight.Light,
                    fontSize = 18.sp,
                    lineHeight = 24.sp,
                    letterSpacing = 0.1.sp,
                    color = Color(0xFFFFFFFF),
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}

/*
 * Supplies a replaceable Continue label for a button.
 */
package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

object LoaderScreenSlots {
  /**
   * Uses the theme's onPrimary color with 14sp medium-weight text and a 20sp line height, for a
   * primary-colored button. Assigning a new lambda replaces this style along with the text.
   */
  internal var continueButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Continue", style = TextStyle(color = MaterialTheme.colorScheme.onPrimary, fontSize = 14.sp, fontWeight = FontWeight(500), letterSpacing = 0.1.sp, textAlign = TextAlign.Center, lineHeight = 20.sp))
  }
}

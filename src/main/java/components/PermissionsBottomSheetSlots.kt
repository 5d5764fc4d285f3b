/*
 * Holds three separately replaceable Allow button labels that share one onPrimary, 14sp,
 * medium-weight text style.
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

object PermissionsBottomSheetSlots {
  /**
   * The three properties are independent, so reassigning one leaves the other two Allow labels
   * unchanged. Each label can therefore be customised on its own while all three start from
   * identical defaults.
   */
  internal var allowButtonText1: @Composable RowScope.() -> Unit = {
    Text(text = "Allow", style = TextStyle(color = MaterialTheme.colorScheme.onPrimary, fontSize = 14.sp, fontWeight = FontWeight(500), letterSpacing = 0.1.sp, textAlign = TextAlign.Center, lineHeight = 20.sp))
  }

  internal var allowButtonText2: @Composable RowScope.() -> Unit = {
    Text(text = "Allow", style = TextStyle(color = MaterialTheme.colorScheme.onPrimary, fontSize = 14.sp, fontWeight = FontWeight(500), letterSpacing = 0.1.sp, textAlign = TextAlign.Center, lineHeight = 20.sp))
  }

  internal var allowButtonText3: @Composable RowScope.() -> Unit = {
    Text(text = "Allow", style = TextStyle(color = MaterialTheme.colorScheme.onPrimary, fontSize = 14.sp, fontWeight = FontWeight(500), letterSpacing = 0.1.sp, textAlign = TextAlign.Center, lineHeight = 20.sp))
  }
}

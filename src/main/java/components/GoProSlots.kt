/*
 * Holds replaceable composable pieces for a plans screen: a premium icon, a loading spinner,
 * empty-state and error texts, and button labels. Each piece is a plain mutable property, so code
 * in the same module can swap one by assigning a new lambda. Callers get the new lambda the next
 * time they invoke the property.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.ic_premium
import minelix.composeapp.generated.resources.person_ic
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.painterResource

object GoProSlots {
  /**
   * The LazyItemScope receiver means this slot, and the other slots with that receiver, can only
   * be invoked inside a lazy list item's content.
   */
  internal var premiumIcon: @Composable LazyItemScope.() -> Unit = {
    Image(painter = painterResource(Res.drawable.ic_premium),
        contentDescription = "")
  }

  internal var noPlansText: @Composable LazyItemScope.() -> Unit = {
    Text(text = "No plans available")
  }

  internal var tryAgainLaterText: @Composable LazyItemScope.() -> Unit = {
    Text(text = "Please try again later or contact support if the issue persists.", color = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  /**
   * The RowScope receiver matches the content lambda of Material3 buttons, so this label can be
   * passed directly as button content.
   */
  internal var retryButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Retry")
  }

  internal var loadingIndicator: @Composable LazyItemScope.() -> Unit = {
    CircularProgressIndicator()
  }

  internal var okButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
  }

  internal var personIcon: @Composable () -> Unit = {
    Image(painter = painterResource(Res.drawable.person_ic),
        contentDescription = "")
  }

  internal var billingErrorTitle: @Composable () -> Unit = {
    Text(text = "Billing Error")
  }
}

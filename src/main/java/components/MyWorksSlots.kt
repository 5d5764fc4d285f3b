/*
 * Holds replaceable Cancel and Confirm labels as RowScope composable lambdas that can be passed as
 * button content.
 */
package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object MyWorksSlots {
  internal var cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal var confirmButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Confirm")
  }
}

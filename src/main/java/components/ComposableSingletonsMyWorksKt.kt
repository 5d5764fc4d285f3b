package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Both labels use RowScope, so they fit button content slots. Neither reads any state.
 */
object ComposableSingletonsMyWorksKt {
  internal var lambda_1: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal var lambda_2: @Composable RowScope.() -> Unit = {
    Text(text = "Confirm")
  }
}

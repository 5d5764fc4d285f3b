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

/**
 * Each lambda captures no state, so one shared instance serves every place that uses it. Being a
 * var, reassigning one changes every user in the module.
 */
object ComposableSingletonsGoProKt {
  /**
   * The LazyItemScope receiver means this can only be used as item content inside a lazy list.
   */
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
    Image(painter = painterResource(Res.drawable.ic_premium),
        contentDescription = "")
  }

  internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
    Text(text = "No plans available")
  }

  /**
   * The color is read from MaterialTheme during composition, so it follows theme changes.
   */
  internal var lambda_3: @Composable LazyItemScope.() -> Unit = {
    Text(text = "Please try again later or contact support if the issue persists.", color = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  /**
   * The RowScope receiver fits a button's content slot.
   */
  internal var lambda_4: @Composable RowScope.() -> Unit = {
    Text(text = "Retry")
  }

  internal var lambda_5: @Composable LazyItemScope.() -> Unit = {
    CircularProgressIndicator()
  }

  internal var lambda_6: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
  }

  internal var lambda_7: @Composable () -> Unit = {
    Image(painter = painterResource(Res.drawable.person_ic),
        contentDescription = "")
  }

  internal var lambda_8: @Composable () -> Unit = {
    Text(text = "Billing Error")
  }
}

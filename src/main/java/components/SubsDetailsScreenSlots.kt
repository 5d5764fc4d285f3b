/*
 * Supplies a replaceable back-arrow icon slot that takes no receiver scope.
 */
package components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object SubsDetailsScreenSlots {
  /**
   * The AutoMirrored vector flips horizontally in right-to-left layouts.
   */
  internal var backArrowIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "")
  }
}

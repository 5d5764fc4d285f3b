/*
 * Supplies an icon composable that draws the generated similar_ic drawable. The icon is tinted
 * with the theme's onSurface colour, so it follows the active colour scheme.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.similar_ic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.painterResource

internal object CreateSimilarIconSlot {
    val createSimilarIcon: @Composable () -> Unit = @Composable {
        Icon(
            painter = painterResource(Res.drawable.similar_ic),
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

/*
 * Provides Android-side drawing and menu helpers: a rotated sweep-gradient brush, a three-weight
 * font family and a coin-balance dropdown. ShowMenu pins the menu near the top-right corner and
 * passes every argument to MenuSample. MenuSample fills PlatformDropdownMenu, a rounded Material3
 * dropdown that stacks its content in a column. Whether the menu shows depends only on the
 * caller's expanded flag, and dismissal and buying are reported back through the callbacks.
 */
package components.newui

import android.graphics.SweepGradient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.oblarex.minelix.R

/**
 * Builds a sweep gradient centred in a width-by-height box, with the rotation given in degrees.
 * Because the positions argument is null, the colors are spaced evenly around the circle. For
 * example, width 200 and height 100 give a centre of (100, 50).
 */
fun createSweepGradientShader(colors: List<Color>, rotation: Float, width: Float, height: Float): ShaderBrush {
    val center = Offset(width / 2f, height / 2f)
    val gradient = SweepGradient(center.x, center.y, colors.map { it.toArgb() }.toIntArray(), null)
    val matrix = android.graphics.Matrix()
    // Rotating about the centre turns the gradient in place. Rotating about the origin would move
    // its centre as well.
    matrix.postRotate(rotation, center.x, center.y)
    gradient.setLocalMatrix(matrix)
    return ShaderBrush(gradient)
}

/**
 * Maps the three weights to font resources. Each call builds a new family, and MenuSample calls it
 * once per Text.
 */
fun poppinsFont(): androidx.compose.ui.text.font.FontFamily {
    return FontFamily(
        Font(R.font.poppins_regular, FontWeight.Normal),
        Font(R.font.poppins_bold, FontWeight.Bold),
        Font(R.font.poppins_extrabold, FontWeight.ExtraBold)
    )
}

@Composable
fun PlatformDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit
) {

    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        shape = RoundedCornerShape(12.dp),
        modifier = modifier
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

@Composable
fun ShowMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    coinsBalanceSubs: Int?,
    subsReward: Int?,
    coinsBalanceOneTime: Int?,
    onBuyMoreClick: () -> Unit,
    modifier: Modifier = Modifier
){
    // The full-size box with TopEnd alignment anchors the menu to the top-right corner. The
    // negative offsets then move it 46dp left and 16dp up. ShowMenu's modifier goes to the menu,
    // not to this box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset(x = -46.dp, y = -16.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        MenuSample(expanded, onDismissRequest , coinsBalanceSubs, subsReward, coinsBalanceOneTime, onBuyMoreClick, modifier)
    }
}

/**
 * The coin menu: the three counts as given (subscription credits, subscription reward, one-time
 * credits; a null shows as 0) and one action that leads to buying more.
 */
@Composable
fun MenuSample(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    coinsBalanceSubs: Int?,
    subsReward: Int?,
    coinsBalanceOneTime: Int?,
    onBuyMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    PlatformDropdownMenu(expanded, onDismissRequest, modifier) {
        // The list order sets the display order. A null count shows as 0, so a null subsReward
        // reads "Subscription reward: 0".
        listOf(
            "Subscription credits" to coinsBalanceSubs,
            "Subscription reward" to subsReward,
            "One-time credits" to coinsBalanceOneTime,
        ).forEach { (label, value) ->
            Text(
                text = "$label: ${value ?: 0}",
                color = MaterialTheme.colorScheme.onSurface,
                fontFamily = poppinsFont(),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
        HorizontalDivider()
        // The click only calls onBuyMoreClick. It does not call onDismissRequest, so closing the
        // menu is left to the caller.
        DropdownMenuItem(
            text = { Text(text = "Get more credits", fontFamily = poppinsFont(), fontWeight = FontWeight.Bold) },
            onClick = onBuyMoreClick
        )
    }
}

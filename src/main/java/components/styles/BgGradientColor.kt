package components.styles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource

import com.oblarex.minelix.R

/**
 * 270 degrees gives cos ≈ 0 and sin = -1, so the end offset is about (0, -100): straight up, since
 * y grows downward. The gradient therefore starts at the bottom edge of the box.
 */
val angleInRadians = Math.toRadians(270.0)
val gradientLength = 100.0f

// End point of the gradient: gradientLength away from the origin in the direction of angleInRadians.
val xOffset = gradientLength * Math.cos(angleInRadians)
val yOffset = gradientLength * Math.sin(angleInRadians)

@Composable
fun GradientBox() {
    // The solid background is drawn first and the gradient over it, so any transparency in the
    // gradient shows that color.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background))
            .background(onBoardingGradientBg())
    )
}

@Composable
fun onBoardingGradientBg(): Brush {
    return Brush.linearGradient(
        colors = listOf(
            colorResource(R.color.onboarding_gradient_bg_start_color),
            colorResource(R.color.onboarding_gradient_bg_end_color)
        ),
        // An infinite coordinate stands for the far edge of the drawn box, here its bottom.
        start = Offset(0.0f, Float.POSITIVE_INFINITY),
        end = Offset(xOffset.toFloat(), yOffset.toFloat())
    )
}

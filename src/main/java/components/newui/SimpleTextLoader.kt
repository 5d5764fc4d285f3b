/*
 * Draws a dimmed full-screen layer that blocks input, with a progress spinner in the centre.
 * SimpleTextLoader passes its message to LoaderForRequestInProgress as the slot shown below the
 * spinner.
 */
package components.newui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A full-screen overlay with a spinner and text, drawn over the app while a request runs. It takes
 * every tap, so nothing beneath it can be clicked meanwhile.
 */
@Composable
fun SimpleTextLoader(text: String) {
    // The message goes in as the content lambda, so it sits in the same Column as the spinner, 16
    // dp below it.
    LoaderForRequestInProgress {
        // The 24 dp padding on each side narrows the width the centred text can use by 48 dp,
        // which keeps wrapped lines off the screen edges.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 24.dp),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFont(),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * The same overlay with the spinner alone.
 */
@Composable
fun LoaderForRequestInProgress(content: @Composable () -> Unit = {}) {
    // The clickable does nothing and has a null indication, so it consumes taps without a ripple.
    // Its interaction source is remembered so that the same one is reused on every recomposition.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.6f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            // The default empty content emits nothing, and spacedBy only adds space between two
            // children, so the spinner alone gets no 16 dp gap beneath it.
            content()
        }
    }
}

/*
 * Renders a song request's tags as one centred, comma-separated line of large text.
 */
package components.newui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import domain.model.GeneratorApiBody

/**
 * Shows the tags of a new-song request: genres, themes, moods, then tempo.
 */
@Composable
fun DisplayGeneratorApiBody(newSongApiBody: GeneratorApiBody) {
    // The + chain joins the three lists in order and adds tempo at the end; empty lists contribute
    // nothing, so no doubled commas appear.
    Text(
        text = (newSongApiBody.genres + newSongApiBody.themes + newSongApiBody.moods + newSongApiBody.tempo)
            .joinToString(", "),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 30.sp,
        textAlign = TextAlign.Center,
        lineHeight = 40.sp,
    )
}

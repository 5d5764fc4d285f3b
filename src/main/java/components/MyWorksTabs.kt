/*
 * Draws one Material3 Tab per title and marks the tab whose index equals selectedTabIndex. A click
 * writes the tapped index into that shared MutableState, and every tab then redraws against the
 * new selection.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MyWorksTabs(
    private val tabTitles: List<String>,
    private val selectedTabIndex: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
     fun Content() {
        // The position of a title in tabTitles is its tab index, so the list order sets the tab
        // order.
        tabTitles.forEachIndexed { index, title ->
            Tab(
                selected = selectedTabIndex.value == index,
                onClick = {
                    coroutineScope.launch {
                        selectedTabIndex.value = index
                    }
                },
                modifier = Modifier.background(Color.Transparent),
                text = { Text(text = title) }
            )
        }
    }
}

/*
 * Shows a themed circular spinner at the bottom centre of a full-screen box while the observed
 * loader flag is false, and an empty box otherwise.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData

@Composable
fun ConsentScreen(
    modifier: Modifier = Modifier,
    _hideLoader: MutableLiveData<Boolean>,
    getBottomPadding: () -> Int
) {
    // The initial value is true, so the spinner stays hidden until the LiveData emits false, and
    // each later emission recomposes the box.
    val hideLoader by _hideLoader.observeAsState(true)
    Box(
        Modifier
            .fillMaxSize()
            .padding(bottom = 48.dp)
    ) {

        // Only false shows the spinner, while true, including the initial value, leaves the box
        // empty.
        if (!hideLoader)
            CircularProgressIndicator(
                modifier = Modifier
                    .width(30.dp)
                    .height(30.dp)
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 48.dp),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
    }
}

package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun bottomNavigation(
    _modifier: Modifier        = Modifier,
    visible : Boolean          = true,
    index       : Int          = 0,
    enabled : Boolean          = true,
    onHomeClick: () -> Unit    = {},
    onSearchClick: () -> Unit  = {},
    onButtonClick: () -> Unit  = {},
    onProfileClick: () -> Unit = {}
) {
    // When not visible, nothing is emitted, so the bar takes no layout space.
    if (visible) {
        Column(
            modifier = _modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // onButtonClick runs only when enabled is true. The button keeps its own default
            // enabled state, so it still looks active and shows press feedback when disabled.
            ElevatedButton(
                onClick = {
                    if (enabled)
                    onButtonClick()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(start = 24.dp, end = 24.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Green
                ),
            ) {}
        }
    }
}

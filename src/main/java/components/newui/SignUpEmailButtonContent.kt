/*
 * Lays out an email icon and a centred label in one full-width row, usable wherever a RowScope is
 * in hand. The icon and the label split the width by weight.
 */
package components.newui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.SignUpEmailButtonContent() {
    // The RowScope receiver only limits where this can be called; the weight and align calls below
    // resolve to this inner Row's scope.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // Weights 0.1 and 0.9 split the row's width: on a 300 dp row the icon gets 30 dp and the
        // label 270 dp.
        Icon(
            modifier = Modifier.size(20.dp).weight(weight = 0.1f),
            contentDescription = "",
            imageVector = Icons.Default.Email,
            tint = Color(0xFF1E1A20)
        )
        Text(
            text = "Email and Password",
            modifier = Modifier.weight(weight = 0.9f).align(alignment = Alignment.CenterVertically),
            style = TextStyle(color = Color(0xFF1E1A20), fontSize = 14.sp, fontWeight = FontWeight(weight = 500), letterSpacing = 0.10000000149011612.sp, textAlign = TextAlign.Center, lineHeight = 20.sp)
        )
    }
}

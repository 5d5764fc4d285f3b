/*
 * Draws an account details screen with Jetpack Compose and switches its content on isLoggedIn. A
 * logged-in user sees their name and email, followed by a log out button and a delete account
 * button pinned to the bottom. A guest sees placeholder text and a create-account box instead. The
 * composable keeps no state: every tap is passed back to the caller through its callback
 * parameters, each of which does nothing by default.
 */
package components.newui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Only userName, userEmail and isLoggedIn must be supplied. userName and userEmail are shown only
 * when isLoggedIn is true, so a guest screen can be drawn with any values for them.
 */
@Composable
fun AccountDetailsPage(
    userName: String, userEmail: String, onBack: () -> Unit = {},
    isLoggedIn: Boolean, onLogout: () -> Unit = {}, onTextButtonClick: () -> Unit = {},
    onCreateAccount: () -> Unit = {}
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Calls onBack when tapped; the button is given no content to draw.
                FilledTonalIconButton(onClick = { onBack() }) {
                }
                Spacer(modifier = Modifier.width(16.dp))
                Text("Account details", style = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 20.sp, fontWeight = FontWeight(700), fontFamily = poppinsFont()))
            }
            Spacer(modifier = Modifier.height(18.dp))
            Text("Your name", style = TextStyle(color = MaterialTheme.colorScheme.outline, fontSize = 14.sp, fontWeight = FontWeight(700), fontFamily = poppinsFont(), letterSpacing = 0.2.sp, lineHeight = 24.sp))
            // When the user is not logged in, this shows the fixed text Guest and ignores
            // userName.
            Text(if (isLoggedIn) userName else "Guest", style = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp, fontWeight = FontWeight(500), fontFamily = poppinsFont(), letterSpacing = 0.1.sp, lineHeight = 24.sp))
            Spacer(modifier = Modifier.height(18.dp))
            Text("Connected with", style = TextStyle(color = MaterialTheme.colorScheme.outline, fontSize = 14.sp, fontWeight = FontWeight(700), fontFamily = poppinsFont(), letterSpacing = 0.2.sp, lineHeight = 24.sp))
            // Likewise, a guest sees a fixed message here and userEmail is not shown.
            Text(if (isLoggedIn) userEmail else "You are logged in as Guest", style = TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp, fontWeight = FontWeight(500),fontFamily = poppinsFont(), letterSpacing = 0.1.sp, lineHeight = 24.sp))
            if (isLoggedIn) {
                // This weighted spacer takes the height left over by the rows above it, which
                // pushes the log out and delete buttons to the bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement =  Arrangement.Bottom) {
                    ClickButton({ onLogout() }, "Log out")
                    Spacer(modifier = Modifier.height(8.dp))
                    // The Delete account button reports its tap through onTextButtonClick, not
                    // through a callback of its own name.
                    TextButton(onClick = { onTextButtonClick() }, modifier = Modifier.height(48.dp).fillMaxWidth()
                        .align(Alignment.CenterHorizontally)) {
                        Text("Delete account")
                    }
                }
            }else{
                // In the guest branch the spacer comes after the box, so the create-account box
                // sits right under the text and the spare height falls below it.
                CreateAccountBox({ onCreateAccount() })
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

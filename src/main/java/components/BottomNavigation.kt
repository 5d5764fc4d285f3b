/*
 * Draws the app's footer controls. When visible, bottomNavigation shows one full-width green
 * button whose click calls onButtonClick only while enabled. NavigationBar renders three items and
 * picks the selected one by comparing the current route, with its query part removed, against the
 * serial names of the route argument classes. The third item switches between a profile role and
 * an upgrade role depending on whether the user is subscribed.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.create_icon
import minelix.composeapp.generated.resources.creations_icon
import minelix.composeapp.generated.resources.person_ic
import minelix.composeapp.generated.resources.upgrade_icon
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import unnamed.GoProArgs
import unnamed.MyWorksArgs
import unnamed.TagsScreenArgs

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
    // When visible is false nothing is emitted at all, so the button takes no space in the layout.
    if (visible) {
        Column(
            modifier = _modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The click is ignored here instead of the button being disabled, so the button keeps
            // its normal enabled look even while enabled is false.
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

/**
 * The app's footer: Create (Tags), Creations (My Works), and Upgrade (Go Pro), which reads Profile
 * for subscribers. currentRoute is the current destination's route and marks the selected item;
 * an empty one selects none.
 */
@Composable
fun NavigationBar(
    onCreateClicked: () -> Unit,
    onCreationsClicked: () -> Unit,
    onUpgradeClicked: () -> Unit,
    currentRoute: String?,
    isUserSubscribed: Boolean,
    profileEntryFromFooter: Boolean
) {
    // Type-safe routes are the serial name, followed by "?name={name}" for each argument.
    val route = currentRoute?.substringBefore('?')
    // The name is qualified so that the call reaches the Material 3 bar rather than this function
    // of the same name.
    androidx.compose.material3.NavigationBar(containerColor = MaterialTheme.colorScheme.surfaceContainer) {
        // A currentRoute whose part before '?' equals TagsScreenArgs' serial name selects Create.
        // A null currentRoute gives a null route, which matches no item.
        NavigationBarItem(
            selected = route == TagsScreenArgs.serializer().descriptor.serialName,
            onClick = onCreateClicked,
            icon = { Icon(painterResource(Res.drawable.create_icon), contentDescription = null) },
            label = { Text("Create") }
        )
        // The same check, made against MyWorksArgs, for the Creations item.
        NavigationBarItem(
            selected = route == MyWorksArgs.serializer().descriptor.serialName,
            onClick = onCreationsClicked,
            icon = { Icon(painterResource(Res.drawable.creations_icon), contentDescription = null) },
            label = { Text("Creations") }
        )
        // For subscribers, selection follows profileEntryFromFooter instead of the route, since
        // this item opens Profile. Otherwise it is selected only on the GoProArgs route. The icon
        // and the label switch on the same flag.
        NavigationBarItem(
            selected = if (isUserSubscribed) profileEntryFromFooter else route == GoProArgs.serializer().descriptor.serialName,
            onClick = onUpgradeClicked,
            icon = {
                Icon(
                    painterResource(if (isUserSubscribed) Res.drawable.person_ic else Res.drawable.upgrade_icon),
                    contentDescription = null
                )
            },
            label = { Text(if (isUserSubscribed) "Profile" else "Upgrade") }
        )
    }
}

/*
 * Runs a permission walkthrough in a modal bottom sheet before a set-as action.
 * PermissionsBottomSheet reads three grant states from a Koin-provided PermissionsViewModel. It
 * reads each both as a collected StateFlow value and as a direct call, then decides which
 * permission page to show. It calls continueToSetAs once every grant needed for the chosen
 * SetAsType is seen. The three page composables below each render an icon, a title, an explanation
 * and one button. Each button sends the request to the view model instance the parent passes in,
 * so a resulting grant changes the flows the parent collects and recomposes it.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.apps_ic
import minelix.composeapp.generated.resources.contacts_permission
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.viewmodel.PermissionsViewModel
import domain.setas.SetAsType
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The caller supplies the target type and two callbacks. onDismiss is wired only to the sheet's
 * dismiss request. continueToSetAs fires from a LaunchedEffect, and this composable does not close
 * itself after calling it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionsBottomSheet(
    setAsType: SetAsType,
    onDismiss: () -> Unit,
    continueToSetAs: () -> Unit,
) {
    // koinViewModel scopes the instance to the current ViewModelStoreOwner, so each recomposition
    // reuses the same view model and its grant flows.
    val viewModel = koinViewModel<PermissionsViewModel>()

    // The three flags are remembered across recompositions, and the sheet shows the first true one
    // in the order storage, settings, contacts. A flag left true on an earlier page hides every
    // later page.
    var goToSettingsPermission by remember { mutableStateOf(false) }
    var goToContactsPermission by remember { mutableStateOf(false) }
    var goToExternalStoragePermission by remember { mutableStateOf(false) }
    // Calling collectAsState with no initial value requires a StateFlow, so each new emission
    // recomposes this function and re-runs the decision logic below. The same-named direct calls
    // used further down are evaluated again only when a recomposition happens.
    val checkSettingsPermission =
        viewModel.isWriteSettingsGranted.collectAsState().value
    val checkContactsPermission =
        viewModel.isReadWriteContactsGranted.collectAsState().value
    val checkExternalStoragePermission =
        viewModel.isExternalStoragePermissionGranted.collectAsState().value

    // Walks through the permissions required for the chosen target and continues once all are granted
    if (setAsType == SetAsType.CONTACT) {
        // Once write-settings is granted the flow moves on to contacts. The set-as action runs
        // once, from an effect, when both grants are in place, including one given before this
        // sheet opened.
        if (checkSettingsPermission || viewModel.isWriteSettingsGranted()) {
            goToSettingsPermission = false
            goToContactsPermission = true
            // The contacts check sits inside the settings check, so a contacts grant alone never
            // triggers the action. For example, with contacts granted and settings not, control
            // skips this block and the settings page is shown.
            if (checkContactsPermission || viewModel.isReadWriteContactsGranted())
                LaunchedEffect(Unit) { continueToSetAs() }
        }
        // These direct checks run after the block above and can overwrite its flags. With settings
        // granted and contacts not, the result is goToSettingsPermission false and
        // goToContactsPermission true, so the contacts page shows. With settings missing,
        // goToSettingsPermission becomes true and outranks any contacts flag.
        if (!viewModel.isWriteSettingsGranted()) {
            goToSettingsPermission = true
        } else if (!viewModel.isReadWriteContactsGranted()) {
            goToContactsPermission = true
        }
    } else {
        // For non-contact targets the order is external storage first, then write-settings. A
        // storage grant hands over to the settings sheet, and the action runs only when settings
        // is granted as well; the action runs once, from an effect. Without a storage grant
        // reported here, a settings grant continues only if storage is granted already.
        if(checkExternalStoragePermission){
            // Only the collected storage value is tested here, so this handover happens when the
            // storage flow reports a grant during this sheet's lifetime.
            goToExternalStoragePermission=false
            goToSettingsPermission=true
            if(checkSettingsPermission){
                LaunchedEffect(Unit) { continueToSetAs() }
                // Clearing both flags after scheduling the effect leaves only the contacts flag,
                // which this branch never sets. The sheet body then renders nothing while
                // continueToSetAs runs.
                goToExternalStoragePermission = false
                goToSettingsPermission = false
            }
        } else if(checkSettingsPermission && viewModel.isExternalStoragePermissionGranted()){
            // This path covers the case where the collected storage value is false but the direct
            // check already reports a grant, and settings has been granted through its flow.
            LaunchedEffect(Unit) { continueToSetAs() }
            goToExternalStoragePermission = false
            goToSettingsPermission = false

        }


        // The direct checks run last and win over the blocks above. If storage is missing, the
        // storage page is forced on, and its top priority hides any settings flag set earlier. For
        // example, settings granted with storage missing still shows the storage page. Only once
        // storage is granted can a missing settings grant turn the settings page on.
        if (!viewModel.isExternalStoragePermissionGranted()) {
            goToExternalStoragePermission = true
        } else if(!viewModel.isWriteSettingsGranted()) {
            goToSettingsPermission = true
        }
    }

    // skipPartiallyExpanded = true opens the sheet fully expanded. Dismissing only forwards to
    // onDismiss, and the page flags are not reset here.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        // This if-else chain is what fixes the page priority. If no flag is true, the sheet stays
        // open with an empty body.
        if(goToExternalStoragePermission){
            ExternalStoragePermissionBottomSheet(viewModel)
        } else if (goToSettingsPermission) {
            SystemSettingsPermissionBottomSheet(viewModel)
        } else if (goToContactsPermission) {
            ContactsPermissionBottomSheet(viewModel)
        }
    }

}

/**
 * This is the contacts page. Its button asks the view model for the contacts permission, and the
 * outcome reaches the parent only through isReadWriteContactsGranted, not through a callback from
 * this page.
 */
@Composable
fun ContactsPermissionBottomSheet(viewModel: PermissionsViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Icon(
            painter = painterResource(Res.drawable.contacts_permission),
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface,
        )

        // The inner column spaces title and body 11.dp apart, tighter than the 24.dp between icon,
        // text block and button in the outer column.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(11.dp)
        ) {
            Text(
                text = "Allow Contacts Permission",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 22.sp,
                    fontWeight = FontWeight(700),
                    letterSpacing = 0.1.sp
                )
            )
            Text(
                text = "To provide you with a personalized experience, our app requires access to your contacts. This permission is necessary for the following reasons:\n\nSet Ringtones for Contacts: Allow you to set specific ringtones for individual contacts, so you can easily identify who is calling by the ringtone.\n\nWithout this permission, the app won't be able to set your chosen sounds as ringtones for specific contacts. Rest assured, this permission will only be used for setting ringtones for your contacts and will not be used for any other purposes.",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.1.sp,
                    lineHeight = 18.sp
                )
            )
        }
        // Tapping only starts the request. This page stays visible until a later recomposition of
        // the parent changes its flags.
        Button(
            onClick = { viewModel.requestContactsPermission() },
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
        ) {
            Text(
                text = "Allow",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700)
                )
            )
        }
        // The column's 24.dp spacing plus this 40.dp spacer leave 64.dp below the button.
        Spacer(modifier = Modifier.height(40.dp))
    }
}

/**
 * This is the write-settings page. Unlike the other two pages, its button calls goToSystemSettings
 * instead of a request method. The grant therefore happens in system settings and is seen only
 * when the view model's settings flow or direct check reports it.
 */
@Composable
fun SystemSettingsPermissionBottomSheet(viewModel: PermissionsViewModel) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Icon(
            painter = painterResource(Res.drawable.apps_ic),
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface,
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(11.dp)
        ) {
            Text(
                text = "Allow Change System Settings Permission",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 22.sp,
                    fontWeight = FontWeight(700),
                    letterSpacing = 0.1.sp,
                    lineHeight = 28.sp,
                )
            )
            Text(
                text = "To personalize your experience, our app requires permission to change system settings. This permission is necessary for the following reasons:\n\nSet Ringtones: Allow you to set your favorite sounds as ringtones for incoming calls.\nSet Notifications: Customize notification sounds to help you easily recognize important alerts.\nSet Alarms: Personalize alarm sounds to wake you up with your preferred tones.\n\nWithout this permission, the app won't be able to set your chosen sounds as ringtones, notifications, or alarms. Rest assured, this permission will only be used for these purposes and will not be used for anything else.",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.1.sp,
                    lineHeight = 18.sp,
                )
            )
        }
        // The page has no way to tell whether the user actually granted anything on the settings
        // screen. The parent re-evaluates its flags on its next recomposition.
        Button(
            onClick = { viewModel.goToSystemSettings() },
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
        ) {
            Text(
                text = "Go To System Settings",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                )
            )
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}

/**
 * This is the external storage page, used only for non-contact targets, where storage is checked
 * before settings. It reuses the apps_ic icon and the settings page layout.
 */
@Composable
fun ExternalStoragePermissionBottomSheet(viewModel: PermissionsViewModel) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Icon(
            painter = painterResource(Res.drawable.apps_ic),
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface,
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(11.dp)
        ) {
            Text(
                text = "Allow Eternal Storage Permission",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 22.sp,
                    fontWeight = FontWeight(700),
                    letterSpacing = 0.1.sp,
                    lineHeight = 28.sp,
                )
            )
            Text(
                text = "To personalize your experience, our app requires permission for ecternal storage. This permission is necessary for the following reasons:\n\nSet Ringtones: Allow you to set your favorite sounds as ringtones for incoming calls.\nSet Notifications: Customize notification sounds to help you easily recognize important alerts.\nSet Alarms: Personalize alarm sounds to wake you up with your preferred tones.\n\nWithout this permission, the app won't be able to set your chosen sounds as ringtones, notifications, or alarms. Rest assured, this permission will only be used for these purposes and will not be used for anything else.",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.1.sp,
                    lineHeight = 18.sp,
                )
            )
        }
        // The outcome of this request feeds isExternalStoragePermissionGranted. The parent's
        // non-contact branch reads that first, and a grant there hands over to the settings page.
        Button(
            onClick = { viewModel.requestExternalStoragePermission() },
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
        ) {
            Text(
                text = "Allow",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                )
            )
        }
        // The same 40.dp spacer ends all three pages, so each leaves the same gap below its
        // button.
        Spacer(modifier = Modifier.height(40.dp))
    }
}

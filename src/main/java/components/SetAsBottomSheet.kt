/*
 * Shows a "Set as" section with four tappable circles that start a set-as process for url and name
 * as ringtone, contact ringtone, notification or alarm through GeneratedSongViewModel. Each
 * circle's look comes from its own SetAsObject in saveable state. A collector on the view model's
 * setAsProcessState rewrites that object as Stared, Finished, Failed or IdleState events arrive
 * for its type. A tap checks permissions first: if they are granted the process starts at once,
 * otherwise PermissionsBottomSheet opens and the process starts only when it continues. SetAsRow
 * is the stateless renderer that turns one SetAsObject into a spinner, a check mark or the type's
 * icon.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.check
import minelix.composeapp.generated.resources.set_as_alarm_ic
import minelix.composeapp.generated.resources.set_as_contact_ic
import minelix.composeapp.generated.resources.set_as_notification_ic
import minelix.composeapp.generated.resources.set_as_ringtone_ic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import components.newui.poppinsFont
import components.viewmodel.GeneratedSongViewModel

import domain.setas.SetAsState
import domain.setas.SetAsType

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Saves a SetAsObject as a three-item list in a fixed order: type, in-process flag, finished flag.
 * Restore reads the same indexes, so the two lambdas must keep that order. For example,
 * SetAsObject(ALARM, true, false) is saved as [ALARM, true, false] and rebuilt from indexes 0, 1
 * and 2. The casts expect a list written by this save, so a changed order would throw
 * ClassCastException on restore.
 */
val setAsObjectSaver = Saver<MutableState<SetAsObject>, List<Any>>(
    save = { setAsObject ->
        listOf(
            setAsObject.value.setAsType,
            setAsObject.value.isSetAsInProcess,
            setAsObject.value.isSetAsFinished
        )
    },
    restore = { restoredData ->
        mutableStateOf(
            SetAsObject(
                setAsType = restoredData[0] as SetAsType,
                isSetAsInProcess = restoredData[1] as Boolean,
                isSetAsFinished = restoredData[2] as Boolean
            )
        )
    }
)

/**
 * Passes url and name unchanged to every startSetAsProcess call, and gets the view model through
 * Koin.
 */
@Composable
fun SetAsRowBottomSheet(
    url: String,
    name: String
) {
    val viewModel = koinViewModel<GeneratedSongViewModel>()
    // Each type has its own state holder, so a ringtone in progress does not change the alarm
    // circle. All four start as neither in process nor finished, and setAsObjectSaver restores
    // them after recreation.
    var setAsRingtoneObject by rememberSaveable(saver = setAsObjectSaver) {
        mutableStateOf(SetAsObject(SetAsType.RINGTONE, false, false))
    }
    var setAsNotificationObject by rememberSaveable(saver = setAsObjectSaver) {
        mutableStateOf(SetAsObject(SetAsType.NOTIFICATION, false, false))
    }
    var setAsContactObject by rememberSaveable(saver = setAsObjectSaver) {
        mutableStateOf(SetAsObject(SetAsType.CONTACT, false, false))
    }
    var setAsAlarmObject by rememberSaveable(saver = setAsObjectSaver) {
        mutableStateOf(SetAsObject(SetAsType.ALARM, false, false))
    }
    // This records which row was tapped. If permissions must be requested first,
    // continueToSetAs uses it to start the process for that same type.
    var currentSetAsType by rememberSaveable { mutableStateOf(SetAsType.RINGTONE) }
    // True while PermissionsBottomSheet should be shown. A row tap whose permission check fails
    // sets it, and dismiss or continue clears it.
    var showPermissions by rememberSaveable { mutableStateOf(false) }
    // The key never changes, so this runs once when the composable enters composition and not on
    // recomposition. It is a separate coroutine from the collector below.
    LaunchedEffect(true) {
        viewModel.setIdleStateForSetAs()
    }
    // Keyed on the flow instance, so collection restarts only if the view model exposes a
    // different flow, and it is cancelled when the sheet leaves composition. Each event updates
    // only the row whose type it carries, and the other three keep their values. The mapping to
    // (isSetAsInProcess, isSetAsFinished) is: Stared gives (true, false), Finished gives (false,
    // true), and Failed and IdleState both give (false, false). A failure therefore shows the
    // type's normal icon again, with no separate error look.
    LaunchedEffect(viewModel.setAsProcessState) {
        viewModel.setAsProcessState.collect { setAsState ->
            when (setAsState) {
                is SetAsState.Failed -> {
                    when (setAsState.setAsType) {
                        SetAsType.RINGTONE -> {
                            setAsRingtoneObject = SetAsObject(SetAsType.RINGTONE, false, false)
                        }

                        SetAsType.NOTIFICATION -> {
                            setAsNotificationObject =
                                SetAsObject(SetAsType.NOTIFICATION, false, false)
                        }

                        SetAsType.ALARM -> {
                            setAsAlarmObject = SetAsObject(SetAsType.ALARM, false, false)
                        }

                        SetAsType.CONTACT -> {
                            setAsContactObject = SetAsObject(SetAsType.CONTACT, false, false)
                        }
                    }
                }

                is SetAsState.Finished -> {
                    // Sets only the finished flag, which SetAsRow shows as a check mark. It stays
                    // until a Failed, IdleState or Stared event for the same type replaces it.
                    when (setAsState.setAsType) {
                        SetAsType.RINGTONE -> {
                            setAsRingtoneObject =
                                SetAsObject(SetAsType.RINGTONE, false, true)
                        }

                        SetAsType.NOTIFICATION -> {
                            setAsNotificationObject =
                                SetAsObject(SetAsType.NOTIFICATION, false, true)
                        }

                        SetAsType.ALARM -> {
                            setAsAlarmObject = SetAsObject(SetAsType.ALARM, false, true)
                        }

                        SetAsType.CONTACT -> {
                            setAsContactObject =
                                SetAsObject(SetAsType.CONTACT, false, true)
                        }
                    }
                }

                is SetAsState.IdleState -> {
                    when (setAsState.setAsType) {
                        SetAsType.RINGTONE -> {
                            setAsRingtoneObject = SetAsObject(SetAsType.RINGTONE, false, false)
                        }

                        SetAsType.NOTIFICATION -> {
                            setAsNotificationObject =
                                SetAsObject(SetAsType.NOTIFICATION, false, false)
                        }

                        SetAsType.ALARM -> {
                            setAsAlarmObject = SetAsObject(SetAsType.ALARM, false, false)
                        }

                        SetAsType.CONTACT -> {
                            setAsContactObject = SetAsObject(SetAsType.CONTACT, false, false)
                        }
                    }
                }

                is SetAsState.Stared -> {
                    // Stared is the only state that sets isSetAsInProcess, so it is the only one
                    // that puts a spinner on that type's circle.
                    when (setAsState.setAsType) {
                        SetAsType.RINGTONE -> {
                            setAsRingtoneObject =
                                SetAsObject(SetAsType.RINGTONE, true, false)
                        }

                        SetAsType.NOTIFICATION -> {
                            setAsNotificationObject =
                                SetAsObject(SetAsType.NOTIFICATION, true, false)
                        }

                        SetAsType.ALARM -> {
                            setAsAlarmObject = SetAsObject(SetAsType.ALARM, true, false)
                        }

                        SetAsType.CONTACT -> {
                            setAsContactObject = SetAsObject(SetAsType.CONTACT, true, false)
                        }
                    }
                }
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Set as",
            style = TextStyle(
                color = MaterialTheme.colorScheme.outline,
                fontSize = 16.sp,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight(400),
                letterSpacing = 0.1.sp,
            )
        )
        // Top alignment keeps the four circles level when the "Contact\nRingtone" label takes two
        // lines and the others take one. SpaceBetween puts the first and last rows at the edges.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            SetAsRow(
                label = "Ringtone",
                drawableResource = Res.drawable.set_as_ringtone_ic,
                setAsObject = setAsRingtoneObject,
                onSetAsClicked = { setAsType ->
                    currentSetAsType = setAsType
                    if (viewModel.isAllSetAsPermissionsGranted()) {
                        // Starting here does not change any row state directly. The circle changes
                        // only when the view model emits Stared for this type.
                        viewModel.startSetAsProcess(setAsType, url, name)
                    } else {
                        showPermissions = true
                    }
                }
            )
            // Only this row uses isAllSetAsContactsPermissionsGranted, so its tap can open the
            // permissions sheet while the other rows would start directly, or the reverse.
            SetAsRow(
                label = "Contact\nRingtone",
                drawableResource = Res.drawable.set_as_contact_ic,
                setAsObject = setAsContactObject,
                onSetAsClicked = { setAsType ->
                    currentSetAsType = setAsType
                    if (viewModel.isAllSetAsContactsPermissionsGranted()) {
                        viewModel.startSetAsProcess(setAsType, url, name)
                    } else {
                        showPermissions = true
                    }
                }
            )
            SetAsRow(
                label = "Notification",
                drawableResource = Res.drawable.set_as_notification_ic,
                setAsObject = setAsNotificationObject,
                onSetAsClicked = { setAsType ->
                    currentSetAsType = setAsType
                    if (viewModel.isAllSetAsPermissionsGranted()) {
                        viewModel.startSetAsProcess(setAsType, url, name)
                    } else {
                        showPermissions = true
                    }
                }
            )
            SetAsRow(
                label = "Alarm",
                drawableResource = Res.drawable.set_as_alarm_ic,
                setAsObject = setAsAlarmObject,
                onSetAsClicked = { setAsType ->
                    currentSetAsType = setAsType
                    if (viewModel.isAllSetAsPermissionsGranted()) {
                        viewModel.startSetAsProcess(setAsType, url, name)
                    } else {
                        showPermissions = true
                    }
                }
            )
        }
    }
    // Dismissing only hides the sheet. The process starts only from continueToSetAs, which uses
    // the stored currentSetAsType and then hides the sheet.
    if (showPermissions)
        // Gets the tapped type as its first argument. continueToSetAs starts the process without
        // calling either permission check again.
        PermissionsBottomSheet(
            currentSetAsType,
            onDismiss = {
                showPermissions = false
            },
            continueToSetAs = {
                viewModel.startSetAsProcess(currentSetAsType, url, name)
                showPermissions = false
            }
        )
}

/**
 * Draws one circle and its label from a SetAsObject and holds no state of its own. A tap reports
 * setAsObject.setAsType, not anything taken from label, so the label and object passed in must
 * match.
 */
@Composable
fun SetAsRow(
    label: String,
    drawableResource: DrawableResource,
    onSetAsClicked: (SetAsType) -> Unit,
    setAsObject: SetAsObject,
) {
    // The whole column, circle and label together, is the tap target.
    Column(
        modifier = Modifier
            .clickable { onSetAsClicked(setAsObject.setAsType) },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding comes before the size, so the 1 dp lies outside the 76 dp circle and each row
        // takes 78 dp across. The circular background is drawn on the 76 dp box.
        Box(
            modifier = Modifier
                .padding(1.dp)
                .width(76.dp)
                .height(76.dp)
                .background(
                    color = MaterialTheme.colorScheme.surfaceContainerHigh,
                    shape = androidx.compose.foundation.shape.CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // All four branches draw the same three-way choice, so the type only picks the branch.
            // The in-process flag is tested first, so if both flags were true the spinner would
            // show. A new SetAsType value needs its own branch here.
            when (setAsObject.setAsType) {
                SetAsType.RINGTONE -> {
                    // With neither flag set the row shows its own drawableResource tinted
                    // onSurface. A finished row shows the shared check icon in a fixed color
                    // instead of a theme color.
                    if (setAsObject.isSetAsInProcess)
                        CircularProgressIndicator()
                    else if (setAsObject.isSetAsFinished)
                        Icon(
                            painter = painterResource(Res.drawable.check),
                            contentDescription = "image description",
                            tint = Color(0xFF6E528A)
                        )
                    else
                        Icon(
                            painter = painterResource(drawableResource),
                            contentDescription = "image description",
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                }

                SetAsType.NOTIFICATION -> {
                    if (setAsObject.isSetAsInProcess)
                        CircularProgressIndicator()
                    else if (setAsObject.isSetAsFinished)
                        Icon(
                            painter = painterResource(Res.drawable.check),
                            contentDescription = "image description",
                            tint = Color(0xFF6E528A)
                        )
                    else
                        Icon(
                            painter = painterResource(drawableResource),
                            contentDescription = "image description",
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                }

                SetAsType.ALARM -> {
                    if (setAsObject.isSetAsInProcess)
                        CircularProgressIndicator()
                    else if (setAsObject.isSetAsFinished)
                        Icon(
                            painter = painterResource(Res.drawable.check),
                            contentDescription = "image description",
                            tint = Color(0xFF6E528A)
                        )
                    else
                        Icon(
                            painter = painterResource(drawableResource),
                            contentDescription = "image description",
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                }

                SetAsType.CONTACT -> {
                    if (setAsObject.isSetAsInProcess)
                        CircularProgressIndicator()
                    else if (setAsObject.isSetAsFinished)
                        Icon(
                            painter = painterResource(Res.drawable.check),
                            contentDescription = "image description",
                            tint = Color(0xFF6E528A)
                        )
                    else
                        Icon(
                            painter = painterResource(drawableResource),
                            contentDescription = "image description",
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                }
            }
        }
        // The text is centered with a 20 sp line height, so a two-line label stays centered under
        // the circle.
        Text(
            text = label,
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight(400),
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }
}

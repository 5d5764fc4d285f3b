/*
 * Composable pieces for a song-creation screen: a fixed-size decorated player card, a column of
 * action buttons, a "More options" list and a single generated-song row. The two action components
 * share one flow for Create similar. A click checks hasInternet and either calls the no-internet
 * callback or raises a remembered local flag. That flag then shows CreateSimilarDialog when the
 * caller enables it, or else runs the create action once from an effect. Delete in both goes
 * through DeleteSongDialog, and the caller supplies connectivity, favorite state, the dialog
 * counter and the don't-show-again handling.
 */
package components.newui

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.delete_ic
import minelix.composeapp.generated.resources.edit_ic
import minelix.composeapp.generated.resources.heart_plus
import minelix.composeapp.generated.resources.play_icon
import minelix.composeapp.generated.resources.similar_ic
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import domain.model.SongListItem
import org.jetbrains.compose.resources.painterResource

/**
 * Draws a static 326 by 315 dp card with a play image pinned to its bottom centre. It takes no
 * parameters and handles no clicks.
 */
@Composable
fun PlayerBox(
) {
    // The same 46 dp corner radius is given to shadow, border and background so their outlines
    // match; changing one alone would leave a mismatched edge. The shadow colours use alpha 0x40,
    // about 25% opacity. Padding comes last, so it insets only the content, and the image sits 18
    // dp above the bottom edge.
    Box(
        modifier = Modifier
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(46.dp),
                ambientColor = Color(0x40000000),
                spotColor = Color(0x40000000)
            )
            .border(
                width = 1.dp,
                color = Color(0xFF000000), // #000000
                shape = RoundedCornerShape(46.dp)
            )
            .width(326.dp)
            .height(315.dp)
            .background(
                color = Variables.CreatedSoundBlueLight,
                shape = RoundedCornerShape(46.dp)
            )
            .padding(18.dp)
    ) {
        Image(
            painter = painterResource(Res.drawable.play_icon),
            contentDescription = "",
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

/**
 * Set as always calls straight through. Create similar waits for connectivity and, if enabled, a
 * dialog. Delete waits for confirmation.
 */
@Composable
fun CreationsScreenButtons(
    onSetAsClick: () -> Unit,
    onCreateSimilarClick: () -> Unit,
    onDeleteClick: () -> Unit,
    hasInternet: Boolean,
    activateNoInternetBottomSheet: () -> Unit,
    showCreateSimilarDialog: Boolean,
    donShowAgainCreateSimilarDialog: () -> Unit,
    numOfShownCreateSimilarDialog: Int,
    setNumOfShownCreateSimilarDialog: () -> Unit,
) {

    // Flag is true between a Create similar click made while online and the end of the dialog or
    // effect below. It is local to this composable, so it resets if the component leaves
    // composition.
    var showCreateSimilar by remember { mutableStateOf(false) }
    // Kept separate from the create flag, so the delete dialog and the create-similar step are
    // controlled independently.
    var showDeleteSongDialog by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Button 1
        Button(
            onClick = {
                onSetAsClick()
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary
            )
        ) {
            // White text is set explicitly because the container uses the theme primary colour,
            // not the button's default content colour.
            Text(
                text = "Set as",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 16.sp,
                    letterSpacing = 0.1.sp
                )
            )
        }

        // Button 2
        OutlinedButton(
            onClick = {
                if (!hasInternet) {
                    // When offline, the flag stays false, so neither the dialog nor the create
                    // action runs; only the bottom sheet is requested.
                    activateNoInternetBottomSheet()
                } else {
                    // Setting the flag triggers recomposition, and the create-similar branch after
                    // the Column is evaluated with the current showCreateSimilarDialog value.
                    showCreateSimilar = true
                }

            },
            modifier = Modifier
                .height(54.dp)
                .fillMaxWidth(),
        ) {
            Text(
                text = "Create similar",
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 16.sp,
                    letterSpacing = 0.1.sp
                )
            )
        }

        // Button 3: asks for confirmation like the Delete row of MoreOptions.
        TextButton(
            onClick = {
                showDeleteSongDialog = true
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Icon(
                painter = painterResource(Res.drawable.delete_ic),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = "Delete",
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 16.sp,
                    letterSpacing = 0.1.sp
                )
            )
        }

    }
    // The dialog stays shown while the flag is true. Only onDismiss resets it, and deleteSong just
    // forwards to onDeleteClick.
    if (showDeleteSongDialog) {
        DeleteSongDialog(
            onDismiss = {
                showDeleteSongDialog = false
            },
            deleteSong = {
                onDeleteClick()
            }
        )
    }
    // Worked trace: hasInternet is true and showCreateSimilarDialog is false. A click sets the
    // flag, recomposition takes the else branch, and the effect calls onCreateSimilarClick and
    // then clears the flag. With showCreateSimilarDialog true, the dialog is shown instead and
    // receives the counter, its setter and the don't-show-again callback unchanged.
    if (showCreateSimilar) {
        if (showCreateSimilarDialog) {
            // Confirming calls the create action first and then clears the flag, so the dialog
            // leaves composition after the action has been requested. Dismissing clears the flag
            // without calling it.
            CreateSimilarDialog(
                onCreateSimilarClick = {
                    onCreateSimilarClick()
                    showCreateSimilar = false
                },
                numberOfActiveCreateSimilarDialog = numOfShownCreateSimilarDialog,
                setNumOfShownCreateSimilarDialog = setNumOfShownCreateSimilarDialog,
                onDismiss = {
                    showCreateSimilar = false
                },
                dontShowAgain = donShowAgainCreateSimilarDialog
            )
        } else {
            // With the confirmation dialog turned off, the create action runs once, from an
            // effect, with no dialog step, and the flag is cleared.
            LaunchedEffect(Unit) {
                // The Unit key keeps the effect from rerunning on later recompositions. Clearing
                // the flag removes it from composition, so the next Create similar click re-enters
                // it and starts a fresh run.
                onCreateSimilarClick()
                showCreateSimilar = false
            }
        }
    }
}

/**
 * Lists four actions for one song. Favorite and Rename call straight through to their callbacks.
 * Create similar uses the same connectivity, dialog and effect flow as CreationsScreenButtons, and
 * Delete opens DeleteSongDialog.
 */
@Composable
fun MoreOptions(
    songListItem: SongListItem,
    onAddToFavoriteClick: () -> Unit,
    onCreateSimilarClick: () -> Unit,
    onRenameClic: () -> Unit,
    onDeleteClick: () -> Unit,
    hasInternet: Boolean,
    activateNoInternetBottomSheet: () -> Unit,
    showCreateSimilarDialog: Boolean,
    donShowAgainCreateSimilarDialog: () -> Unit,
    numOfShownCreateSimilarDialog: Int,
    setNumOfShownCreateSimilarDialog: () -> Unit,
) {

    // Controls DeleteSongDialog, which is rendered after the Column and so is not part of the
    // option list layout.
    var showDeleteSongDialog by remember { mutableStateOf(false) }
    // True from an online Create similar click until the dialog is dismissed or the no-dialog
    // effect finishes.
    var showCreateSimilar by remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Section Title
        Text(
            text = "More options",
            style = TextStyle(
                color = MaterialTheme.colorScheme.outline,
                fontSize = 16.sp,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight(400),
                letterSpacing = 0.1.sp
            )
        )

        // Favorites Row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = onAddToFavoriteClick
                ),
            horizontalArrangement = Arrangement.spacedBy(25.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.heart_plus),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The label is chosen from songListItem.favorite, but the row's click always calls
            // onAddToFavoriteClick, so the caller decides whether to add or remove. For example,
            // favorite = true shows "Remove from favorites" and the same callback fires.
            if (!songListItem.favorite) {
                Text(
                    text = "Add to favorites",
                    style = TextStyle(
                        color =  MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 16.sp,
                        fontFamily = poppinsFont(),
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.1.sp
                    )
                )
            } else {
                Text(
                    text = "Remove from favorites",
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 16.sp,
                        fontFamily = poppinsFont(),
                        fontWeight = FontWeight(400),
                    )
                )
            }

        }

        // Create Similar Row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        if (!hasInternet) {
                            // Offline clicks leave showCreateSimilar unchanged, so no dialog or
                            // create action follows.
                            activateNoInternetBottomSheet()
                        }else{
                            // Recomposition then reaches the branch placed just after this row.
                            showCreateSimilar = true
                        }
                    }
                ),
            horizontalArrangement = Arrangement.spacedBy(25.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.similar_ic),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onSurfaceVariant,

            )
            Text(
                text = "Create similar",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp,
                    fontFamily = poppinsFont(),
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.1.sp
                )
            )
        }
        // This branch sits inside the Column between the Create similar and Rename rows. The
        // no-dialog path adds nothing to the layout, because LaunchedEffect emits no UI.
        if (showCreateSimilar) {
            if (showCreateSimilarDialog) {
                // The counter value, its setter and the don't-show-again callback are passed
                // through unchanged, so the caller decides whether showCreateSimilarDialog stays
                // true on later clicks.
                CreateSimilarDialog(
                    onCreateSimilarClick = onCreateSimilarClick,
                    numberOfActiveCreateSimilarDialog = numOfShownCreateSimilarDialog,
                    setNumOfShownCreateSimilarDialog = setNumOfShownCreateSimilarDialog,
                    onDismiss = {
                        showCreateSimilar = false
                    },
                    dontShowAgain = donShowAgainCreateSimilarDialog
                )
            } else {
                // With the confirmation dialog turned off, the create action runs once, from an
                // effect, with no dialog step, and the flag is cleared.
                LaunchedEffect(Unit) {
                    // As in CreationsScreenButtons, clearing the flag ends this effect, so each
                    // later online click runs the create action again exactly once.
                    onCreateSimilarClick()
                    showCreateSimilar = false
                }
            }
        }


        // Rename Row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = onRenameClic
                ),
            horizontalArrangement = Arrangement.spacedBy(25.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Rename keeps no local state; the click goes straight to onRenameClic.
            Icon(
                painter = painterResource(Res.drawable.edit_ic),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = "Rename",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp,
                    fontFamily = poppinsFont(),
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.1.sp
                )
            )
        }

        // Delete Row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        showDeleteSongDialog = true
                    }
                ),
            horizontalArrangement = Arrangement.spacedBy(25.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reuses the delete icon of CreationsScreenButtons, but with the 400-weight Poppins
            // style used by the other rows here.
            Icon(
                painter = painterResource(Res.drawable.delete_ic),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = "Delete",
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp,
                    fontFamily = poppinsFont(),
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.1.sp
                )
            )
        }
    }

    // The delete dialog is drawn outside the Column, after all rows, matching the placement in
    // CreationsScreenButtons.
    if(showDeleteSongDialog){
        DeleteSongDialog(
            onDismiss = {
                showDeleteSongDialog = false
            },
            deleteSong = {
                onDeleteClick()
            }
        )
    }
}

/**
 * Renders one 61 dp song row. duration defaults to "3:20" when the caller omits it, and tagsList
 * is shown as a single string exactly as passed. The row keeps no state and takes no callbacks.
 */
@Composable
fun GeneratedSongItem(
    songName: String,
    duration: String = "3:20",
    tagsList: String
) {
    // Horizontal weights are 0.2, 0.7 and 0.1, summing to 1, so the play image, details and menu
    // icon split the full row width in those shares. The background colour is drawn at alpha 0.33
    // behind an 18 dp rounded shape.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(61.dp)
            .background(
                color = Color(0xFFDAB9F9).copy(alpha = 0.33f),
                shape = RoundedCornerShape(18.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Play Icon
        Image(
            painter = painterResource(Res.drawable.play_icon),
            contentDescription = "",
            modifier = Modifier
                .weight(0.2f)
        )

        // Song Details Column
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.7f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Song Name and Duration Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.4f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Inside the details Column, weights 0.4 and 0.6 split the 61 dp height into about
                // 24.4 dp for this name row and 36.6 dp for the tags. Long names share this row
                // with the duration text.
                Text(
                    text = songName,
                    style = TextStyle(
                        color = Color(0xFF1E1A20),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(600),
                        letterSpacing = 0.4.sp,
                        lineHeight = 16.sp
                    )
                )
                // SpaceBetween places the duration at the row's right end. TextAlign.Right only
                // aligns the text within its own measured width.
                Text(
                    text = duration,
                    style = TextStyle(
                        color = Color(0xFF1E1A20),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        letterSpacing = 0.4.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Right,
                        lineHeight = 16.sp
                    )
                )
            }

            // Tags Row
            Text(
                text = tagsList,
                style = TextStyle(
                    color = Color(0xFF4A454E),
                    fontSize = 10.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.2.sp,
                    lineHeight = 16.sp
                ),
                modifier = Modifier
                    .weight(0.6f)
            )
        }

        // More Options Icon
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(0.1f)
        )
    }
}

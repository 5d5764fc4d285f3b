/*
 * Shows a confirmation page before account deletion. It reads the creations list and three coin
 * balances from DeleteAccViewModel as Compose state. DeleteAccount sums the three balances into
 * one total and passes that total, the one-time balance and the creations count to YourItemsPart,
 * which draws one labelled row per figure. Both the back icon and the "Go back" button call
 * goBack. The red text button only opens DeleteAccountDialog, and performDelete is handed to
 * nothing but that dialog, whose visibility is held in a remembered local flag.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.creations_icon
import minelix.composeapp.generated.resources.generate_music_icon
import minelix.composeapp.generated.resources.toll_ic

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import components.newui.ClickButton
import components.newui.DeleteAccountDialog
import components.newui.poppinsFont
import components.viewmodel.DeleteAccViewModel

import org.jetbrains.compose.resources.painterResource

/**
 * goBack and performDelete are only passed on, never called here: goBack goes to two controls, and
 * performDelete goes to the dialog.
 */
@Composable
fun DeleteAccount(viewModel: DeleteAccViewModel, goBack:()->Unit,performDelete:()->Unit) {

    // Only the size of this list is used. Each new emission of the flow recomposes the screen and
    // updates the Creations row.
    val userCreations by viewModel.userCreations.collectAsState()
    val coinsBalanceSubs by viewModel.coinStateSubs.collectAsState()
    val coinsBalanceOneTime  by viewModel.coinStateOneTime.collectAsState()
    val coinsBalanceRewardedVideo by viewModel.coinStaterewradedVideo.collectAsState()
    // derivedStateOf records reads of the three state-backed balances, so the sum is recomputed
    // only when one of them changes. For example, 50 + 20 + 5 gives 75. This is plain Int
    // addition, so a sum above Int.MAX_VALUE wraps to a negative number.
    val totalCoins by remember {
        derivedStateOf {
            coinsBalanceSubs + coinsBalanceOneTime + coinsBalanceRewardedVideo
        }
    }


    // The red text button sets this flag to true, and the dialog's dismiss lambda sets it back to
    // false. Because it uses remember rather than rememberSaveable, it is not saved when the host
    // is recreated, and the dialog then starts closed.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // The full-screen Box bounds the Column's height. That bound gives the weighted Spacers below
    // a finite remainder to share. Without a bounded height, the weights would have nothing to
    // divide.
    Box (modifier = Modifier.fillMaxSize()){
    Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row (modifier = Modifier, verticalAlignment = Alignment.CenterVertically){
            FilledTonalIconButton(onClick = goBack) {
                // The empty content description gives this button no spoken label.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "")
            }
            Spacer(modifier = Modifier.width(16.dp))
            Text( text = "Delete Account", style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight(700),
                fontFamily = poppinsFont()
            ))
        }
        // This and the three later Spacers with weight 1f split the Column's
        // leftover height equally. The fixed-size content keeps its measured size.
        Spacer(modifier = Modifier.weight(1f))
        // No horizontal alignment is set here, unlike the texts below. This title starts at the
        // Column's start edge, and its centred alignment applies within its own measured width.
        Text(  text = "Delete your RingLab account?", style = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 28.sp,
            fontWeight = FontWeight(700),
            fontFamily = poppinsFont(),
            textAlign = TextAlign.Center
        ))
        Spacer(modifier = Modifier.weight(1f))
        // The warning icon and the text below are centred individually with align, because the
        // Column's horizontal alignment is left at its default.
        Icon(imageVector = Icons.Default.Warning, contentDescription = "", modifier = Modifier.size(58.dp).align(Alignment.CenterHorizontally), tint = MaterialTheme.colorScheme.error)
        Text( modifier = Modifier.align(Alignment.CenterHorizontally), text = "This can’t be undone!", style = TextStyle(
            color = MaterialTheme.colorScheme.error,
            fontSize = 20.sp,
            fontWeight = FontWeight(700),
            fontFamily = poppinsFont(),
            textAlign = TextAlign.Center
        ))
        // This Spacer has no size, but spacedBy still adds 12dp on each side of it. The warning
        // line and the body text therefore end up 24dp apart instead of 12dp.
        Spacer(modifier = Modifier)

        Text( text = "Deleting your RingLab account will permanently remove all of your data, Credits balance and purchased items. You’ll need to cancel your active subscription separately.", style = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight(500),
            fontFamily = poppinsFont(),
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center
        ))
        Spacer(modifier = Modifier.weight(1f))
        // Separator
        Box(
            modifier = Modifier
                .alpha(0.26f)
                .fillMaxWidth()
                .height(1.dp)
                .background(color = MaterialTheme.colorScheme.outlineVariant)
        )
        // The total is passed as credits and the one-time balance as extraCredits, so the one-time
        // balance is counted in both rows. For example, subs 50, one-time 20 and rewarded 5 show
        // "Credits balance" 75 and "Extra credit balance" 20.
        YourItemsPart(totalCoins,coinsBalanceOneTime,userCreations.size)
        Spacer(modifier = Modifier.weight(1f))
        // This calls the same goBack as the arrow button at the top.
        ClickButton(onClick = goBack, textButton = "Go back")
        // Tapping this only raises the dialog flag; deletion is not started here. fillMaxWidth
        // makes the whole 48dp strip the touch target.
        TextButton(modifier = Modifier.height(48.dp).fillMaxWidth().align(Alignment.CenterHorizontally), onClick = { showDeleteDialog = true}) {
            Text( text = "Cancel and delete", style = TextStyle(
                color = MaterialTheme.colorScheme.error,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = poppinsFont(),
                letterSpacing = 0.1.sp,
                textAlign = TextAlign.Center
            ))
        }
       // The dialog is composed as the Column's last child whenever the flag is true. Its first
       // lambda lowers the flag, which removes the dialog on the next recomposition. performDelete
       // is passed through unchanged.
       if (showDeleteDialog) DeleteAccountDialog({ showDeleteDialog = false},performDelete)
    }
    }
}

/**
 * Lays out a heading and three rows with the same structure: an icon, a weighted label, the passed
 * number, a right-arrow icon and a literal "0" in the error colour. The three numbers are shown
 * exactly as received, with no range checks.
 */
@Composable
fun YourItemsPart(credits:Int, extraCredits:Int, creations :Int) {
    Column (modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(14.dp)){
            Text( text = "Your items", style = TextStyle(
                color = MaterialTheme.colorScheme.outline,
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
                fontFamily = poppinsFont(),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
        // The credits row, fed by the summed balance from DeleteAccount.
        Row (modifier = Modifier.fillMaxWidth(),verticalAlignment = Alignment.CenterVertically){
            Icon(painter = painterResource(Res.drawable.generate_music_icon), contentDescription = "", modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onSurface)
            Spacer(modifier = Modifier.width(10.dp))
            // This label is the only weighted child in the Row, so it takes all the remaining
            // width whatever the fraction. That pushes the value and the arrow to the end of the
            // row. The same holds for the labels of the two rows below.
            Text(modifier =  Modifier.weight(0.7f),text = "Credits balance" , style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFont(),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
            Spacer(modifier = Modifier.width(10.dp))
            // Int.toString adds no digit grouping or sign formatting. So 1500 shows as "1500" and
            // a negative value keeps its minus sign.
            Text(modifier = Modifier,  text = credits.toString(), style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFont(),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
            // The clickable modifier has an empty handler, so a tap on the arrow triggers no
            // action from this code.
            Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = "", modifier = Modifier.clickable{}, tint = MaterialTheme.colorScheme.outline )
            // This "0" is a constant, not taken from any parameter, and this text sets no
            // fontFamily, so it uses the default family.
            Text(modifier =  Modifier,text = "0", textAlign = TextAlign.Right, style = TextStyle(
                color = MaterialTheme.colorScheme.error,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
        }

        // The extra credit row, fed with the one-time balance only. Its value text sets no
        // fontFamily, unlike the value in the row above.
        Row (modifier = Modifier.fillMaxWidth(),verticalAlignment = Alignment.CenterVertically){
            Icon(painter = painterResource(Res.drawable.toll_ic), contentDescription = "", modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onSurface)
            Spacer(modifier = Modifier.width(10.dp))
            Text(modifier =  Modifier.weight(0.7f),text = "Extra credit balance" , style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFont(),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
            Spacer(modifier = Modifier.width(10.dp))
            Text(modifier = Modifier,  text = extraCredits.toString(), style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
            Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = "", modifier = Modifier.clickable{}, tint = MaterialTheme.colorScheme.outline )
            // Same constant "0" as in the first row, here with the Poppins family set.
            Text(modifier =  Modifier,text = "0", textAlign = TextAlign.Right, style = TextStyle(
                color = MaterialTheme.colorScheme.error,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFont(),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
        }

        // The creations row, fed with the list size from DeleteAccount. For example, a list of 4
        // items shows 4.
        Row (modifier = Modifier.fillMaxWidth(),verticalAlignment = Alignment.CenterVertically){
            Icon(painter = painterResource(Res.drawable.creations_icon), contentDescription = "", modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onSurface)
            Spacer(modifier = Modifier.width(10.dp))
            Text(modifier =  Modifier.weight(0.7f),text = "Creations" , style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFont(),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
            Spacer(modifier = Modifier.width(10.dp))
            Text(modifier = Modifier,  text = creations.toString(), style = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFont(),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
            Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = "", modifier = Modifier.clickable{}, tint = MaterialTheme.colorScheme.outline )
            // Same constant trailing "0", again without a fontFamily.
            Text(modifier =  Modifier,text = "0", textAlign = TextAlign.Right, style = TextStyle(
                color = MaterialTheme.colorScheme.error,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.2.sp,
                lineHeight = 24.sp
            ))
        }

    }
}

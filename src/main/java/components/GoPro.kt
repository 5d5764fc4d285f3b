/*
 * Builds the upgrade screen. Users the view model reports as subscribed see a credit badge and six
 * credit top-up packs. Everyone else sees the enabled weekly, monthly and yearly subscription
 * offers, a purchase button and legal text. The screen's state lives in remembered MutableState
 * objects created here and handed down, so the offer items, credit text and purchase button read
 * and write the same selected index and click flag. The view model supplies the defaults, the
 * subscription and sign-in flows, and an error flow whose messages open an alert dialog.
 * performClickIfAllowed debounces taps using such a flag.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.generate_music_icon
import minelix.composeapp.generated.resources.upgrade_page_bg
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import components.newui.OfferDescription
import components.newui.OfferLegalText
import components.newui.poppinsFont
import components.viewmodel.GoProViewModel
import data.BackPressHandler
import data.billing.SubscriptionBasePlanType
import data.events.ParameterObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * entryLocation affects the start-only close button and the logged placement. numOfCredits is only
 * shown in the subscribed branch's badge. selectedButton is only passed through to the purchase
 * button.
 */
@Composable
fun GoPro(
    entryLocation: String,
    selectedButton: MutableState<Int>,
    onClose: () -> Unit = {},
    numOfCredits: Int,
    owner: LifecycleOwner = LocalLifecycleOwner.current
) {
    // koinViewModel resolves the view model through Koin for the current ViewModelStoreOwner, so
    // recompositions keep the same instance and its flows.
    val model = koinViewModel<GoProViewModel>()
    // A null value means no dialog. Both the error collector and the dialog's dismiss paths write
    // to this state.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // This scope is cancelled when GoPro leaves the composition. It is what the click-blocking
    // helpers get for their delayed re-enable.
    val scope = rememberCoroutineScope()

    DisposableEffect(owner) {
        onDispose {
        }
    }


    // A back press calls the same onClose as the close buttons. For a non-subscribed user arriving
    // from somewhere other than "start", this is the only way shown here to leave the screen.
    val backHandler = BackPressHandler()
    backHandler.RegisterHandler { onClose() }


    // Each remembered value is seeded once from the view model on first composition. Later changes
    // in the model's defaults do not reset what the user has picked.
    val selectedOfferId = remember { mutableStateOf(model.getDefaultSelectedOffer()) }
    val isSubscribed by model.isUserSubscribed.collectAsState()
    // Handed on as State, so the offer items read the sign-in state at the moment of a tap.
    val isUserSignedIn = model.isUserSignedIn.collectAsState()
    // This one flag is passed to every credit pack, every offer item and the purchase button, so
    // they all see the same allowed or blocked value.
    val clickAllowed = remember { mutableStateOf(true) }
    val selectedIndex = remember { mutableStateOf(model.getDefaultSelectedIndex()) }
    // The offer items receive both the shared selection and the model's best-value index.
    val bestValueOfferIndex = remember { mutableStateOf(model.getBesValueSelectedIndex()) }
    val localDensity = LocalDensity.current
    val columnHeightInPixel = remember { mutableStateOf(0f) }
    val columnHeightInDp = remember { mutableStateOf(0.dp) }
    val allItemsHeightDp  by remember(columnHeightInDp.value) {
        derivedStateOf {
            val raw = columnHeightInDp.value - 95.dp
            if (raw < 0.dp) 0.dp else raw
        }
    }

    // The collector runs for as long as the screen is composed. Each emitted message replaces the
    // current one, so only the latest error is shown.
    LaunchedEffect(Unit) {
        model.errorFlow.collectLatest {
            errorMessage.value = it
        }
    }

    // This runs once per entry into the composition and reads isSubscribed at that moment. If the
    // subscription state changes later, the screen switches branches but the event is not logged
    // again. Example: a subscriber logs iap_type "durable", a non-subscriber logs "subscription",
    // each with the entry location as placement.
    LaunchedEffect(true) {
        val iapType = if(isSubscribed) "durable" else "subscription"
        model.logEvent("ui_go_premium", ParameterObject("iap_type", iapType), ParameterObject("placement", entryLocation))
    }

    // The Box fills the screen. Children declared later draw on top unless zIndex says otherwise.
    Box(
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                columnHeightInPixel.value = coordinates.size.height.toFloat()
                columnHeightInDp.value = with(localDensity) { coordinates.size.height.toDp() }

            }
            .fillMaxSize()
    ) {
        // Only non-subscribers arriving from "start" get this top-left close button. zIndex 1
        // keeps it above the background image and column declared after it. Subscribers get their
        // own close button inside the header row instead.
        if (entryLocation == "start" && !isSubscribed) {
            Box(modifier = Modifier.padding(8.dp).align(Alignment.TopStart).zIndex(1f)) {
                CloseButton(onClose, containerColor = Color.Black.copy(alpha = 0.1f))
            }
        }
        Image(
            painter = painterResource(Res.drawable.upgrade_page_bg),
            contentDescription = "",
        )
        Column(
            modifier = Modifier
                .fillMaxSize().padding(start = 24.dp, top = 24.dp, end = 24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Subscribed branch: the four weights 0.13, 0.07, 0.05 and 0.75 add to 1, so the
            // header, note, spacer and pack list split the column's height in those shares. For
            // example, on a 1000 dp tall column the list gets 750 dp.
            if (isSubscribed == true) {
                Box(Modifier.fillMaxWidth().weight(.13f)) {
                    Button(
                        onClick = {  },
                        modifier = Modifier.align(Alignment.TopCenter),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White,
                            contentColor = Color.White,
                        )
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.generate_music_icon),
                                contentDescription = "image description",
                                modifier = Modifier.size(18.dp),
                                tint = Color(0xFFCE5E85)
                            )
                            // The badge shows the caller's numOfCredits as is, with no formatting
                            // or bound.
                            Text(
                                text = "$numOfCredits",
                                style = TextStyle(
                                    color = Color(0xFFCE5E85),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight(700),
                                    letterSpacing = 0.5.sp,
                                    textAlign = TextAlign.Right
                                )
                            )
                        }
                    }
                    // TopEnd places this close button at the right of the same box whose button is
                    // centred at the top.
                    Box(modifier = Modifier.align(Alignment.TopEnd)
                    ) {
                        CloseButton({ onClose() }, containerColor = Color.Black.copy(alpha = 0.1f))
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().weight(.07f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    CreditsCarryOverNote()
                }
                Spacer(modifier = Modifier.weight(.05f))
                // The six packs are fixed items in a set order, with no enabled check like the
                // offers have. All of them share the same scope and click flag.
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    modifier = Modifier.weight(.75f)
                ){
                    item {
                        CreditsPack0Item(model, scope, clickAllowed)(this)
                    }
                    item {
                        CreditsPack1Item(model, scope, clickAllowed)(this)
                    }
                    item {
                        CreditsPack2Item(model, scope, clickAllowed)(this)
                    }
                    item {
                        CreditsPack3Item(model, scope, clickAllowed)(this)
                    }
                    item {
                        CreditsPack4Item(model, scope, clickAllowed)(this)
                    }
                    item {
                        CreditsPack5Item(model, scope, clickAllowed)(this)
                    }
                }
            } else {
                // The 24 dp spacer is fixed. The LazyColumn is the only weighted child, so it gets
                // all the remaining height whatever its weight value.
                Spacer(modifier = Modifier.height(24.dp))
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.weight(0.9f)
                ) {
                    item(content = GoProSlots.premiumIcon)
                    item {
                        // UnlockHeaderItem receives the outer Column's scope, and the returned
                        // content is then invoked with the lazy item scope.
                        UnlockHeaderItem(this@Column)(this)
                    }
                    item {
                        OfferDescription()
                    }
                    // Оферта 1: Еженедельная подписка
                    if (model.isOfferEnabled(SubscriptionBasePlanType.WEEKLY)) {
                        item {
                            // Content is called with the offer object as receiver. All three
                            // offers get the same selectedIndex, bestValueOfferIndex, sign-in
                            // state and click flag, so they stay in step with each other and with
                            // the purchase button.
                            with(
                                GoProBronzeOfferItem(
                                    viewModel = model,
                                    selectedOfferIndex = selectedIndex,
                                    isUserSignedIn = isUserSignedIn,
                                    clickBlockerCoroutineScope = scope,
                                    clickAllowed = clickAllowed,
                                    bestValueOfferIndex = bestValueOfferIndex
                                )
                            ) { Content() }
                        }
                    }
                    // Оферта 2: Ежемесячная подписка
                    if (model.isOfferEnabled(SubscriptionBasePlanType.MONTHLY)) {
                        item {
                            with(
                                GoProSilverOfferItem(
                                    viewModel = model,
                                    selectedOfferIndex = selectedIndex,
                                    isUserSignedIn = isUserSignedIn,
                                    clickBlockerCoroutineScope = scope,
                                    clickAllowed = clickAllowed,
                                    bestValueOfferIndex = bestValueOfferIndex
                                )
                            ) { Content() }
                        }
                    }
                    // Оферта 3: Годовая подписка
                    if (model.isOfferEnabled(SubscriptionBasePlanType.YEARLY)) {
                        item {
                            with(
                                GoProGoldOfferItem(
                                    viewModel = model,
                                    selectedOfferIndex = selectedIndex,
                                    isUserSignedIn = isUserSignedIn,
                                    clickBlockerCoroutineScope = scope,
                                    clickAllowed = clickAllowed,
                                    bestValueOfferIndex = bestValueOfferIndex
                                )
                            ) { Content() }
                        }
                    }
                    item {
                        // The credit text below the offers takes the same selectedIndex state that
                        // the offer items write.
                        OfferCreditsItem(selectedIndex)
                    }
                    item {
                        CreditsCarryOverNote()
                    }
                    item {
                        // The yearly spacer item is given the view model.
                        YearlyOfferSpacerItem(viewModel = model)
                    }
                    item {
                        // The purchase button receives selectedButton, so it can change the caller's
                        // state as well as this screen's state.
                        PurchaseButtonItem(
                            viewModel = model,
                            clickBlockerCoroutineScope = scope,
                            clickAllowed = clickAllowed,
                            selectedButton = selectedButton,
                            isUserSignedIn = isUserSignedIn,
                            selectedBasePlan = selectedOfferId,
                            selectedOfferIndex = selectedIndex
                        )
                    }
                    item {
                        // The legal text is the last item, so it sits after the purchase button at
                        // the end of the scroll.
                        OfferLegalText()
                    }


                }


            }

        }
    }
        // Copying the state into a local val lets Kotlin smart-cast it to non-null String for the
        // dialog text, which a MutableState property read would not allow.
        val errorValue = errorMessage.value
        if(errorValue != null) {
            // Tapping outside the dialog and pressing OK both clear the message, which removes the
            // dialog on the next recomposition. A new error from the flow reopens it.
            AlertDialog(
                onDismissRequest = { errorMessage.value = null },
                confirmButton = {
                    Button(
                        onClick = { errorMessage.value = null },
                        content = GoProSlots.okButtonText
                    )
                },
                icon = { Icon(Icons.Filled.Warning, contentDescription = null) },
                title = { Text("Error") },
                text = { Text(errorValue) }
            )
        }
}

@Composable
private fun CreditsCarryOverNote() {
    Text(
        text = "Credits included in subscriptions do not carry over from week to week or month to month. Purchased top up creations do not expire, but require an active subscription to use. ",
        style = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            fontWeight = FontWeight(500),
            fontFamily = poppinsFont(),
            letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center
        )
    )
}

// Runs the click only if no other click happened in the last 500 ms
internal fun performClickIfAllowed(
    scope: kotlinx.coroutines.CoroutineScope,
    clickAllowed: MutableState<Boolean>,
    onClick: () -> Unit
) {
    // The flag is cleared before onClick runs, so a tap that arrives while onClick is still
    // running sees false and is dropped. Example: taps at 0 ms and 300 ms run only the first, and
    // a tap at 600 ms runs again.
    if (clickAllowed.value) {
        clickAllowed.value = false
        onClick()
        // The re-enable runs in the given scope. If that scope is cancelled before the 500 ms
        // delay ends, the flag is not set back to true.
        scope.launch {
            delay(500)
            clickAllowed.value = true
        }
    }
}

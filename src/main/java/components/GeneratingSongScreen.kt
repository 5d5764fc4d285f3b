/*
 * Builds the screen shown while an AI song is being generated and after it is ready, plus its
 * header, bottom-button wrapper and waveform strip. GeneratingSongScreen reads coin balances and
 * dialog flags from GeneratedSongViewModel as Compose state. It switches between a loader layout
 * and a player card depending on requestInProgress. Its close path runs a two-step animation and
 * only then calls goBack. HeaderComponent and BottomPart are thin layout wrappers used by the
 * screen. AudioWave maps each song timestamp's energy label to a drawable, choosing the drawable
 * set by how many timestamps there are.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.edit_ic
import minelix.composeapp.generated.resources.generate_music_icon
import minelix.composeapp.generated.resources.high_wave1
import minelix.composeapp.generated.resources.high_wave2
import minelix.composeapp.generated.resources.high_wave3
import minelix.composeapp.generated.resources.high_wave4
import minelix.composeapp.generated.resources.high_wave5
import minelix.composeapp.generated.resources.low_wave1
import minelix.composeapp.generated.resources.low_wave2
import minelix.composeapp.generated.resources.low_wave3
import minelix.composeapp.generated.resources.low_wave4
import minelix.composeapp.generated.resources.low_wave5
import minelix.composeapp.generated.resources.medium_wave1
import minelix.composeapp.generated.resources.medium_wave2
import minelix.composeapp.generated.resources.medium_wave3
import minelix.composeapp.generated.resources.medium_wave4
import minelix.composeapp.generated.resources.medium_wave5
import minelix.composeapp.generated.resources.player_bg
import minelix.composeapp.generated.resources.very_high_wave1
import minelix.composeapp.generated.resources.very_high_wave2
import minelix.composeapp.generated.resources.very_high_wave3
import minelix.composeapp.generated.resources.very_high_wave4
import minelix.composeapp.generated.resources.very_high_wave5
import minelix.composeapp.generated.resources.wave_outro
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.newui.CreationsScreenButtons
import components.newui.DisplayGeneratorApiBody
import components.NavigationBar
import components.viewmodel.GeneratedSongViewModel
import data.BackPressHandler
import data.custom.composables.CustomComposableProvider
import domain.model.AiCreationData
import domain.model.CreationType
import domain.model.Song
import domain.model.aiCreationDataSaver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Renders either the progress layout or the finished-song card, chosen by requestInProgress. The
 * caller owns that flag, and the screen only reads it. A create-similar request starts with
 * creatingSimilarSongStarted(song). creatingSimilarSongFinished is handed to the view model to
 * report the outcome. goBack runs only after the close animation finishes, roughly 900 ms after
 * closeScreen starts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GeneratingSongScreen(
    requestInProgress: Boolean,
    song: Song,
    aiCreationData: AiCreationData,
    viewModel: GeneratedSongViewModel,
    goBack: () -> Unit = { },
    creatingSimilarSongStarted: (Song) -> Unit,
    creatingSimilarSongFinished: (Boolean, Song?) -> Unit,
    onBuyCoins: () -> Unit = {},
    hasInternet: Boolean,
    activateNoInternetBottomSheet: () -> Unit
) {
    // Each balance flow is collected separately so that coinsBalanceTotal and the create-similar
    // checks can tell rewarded-video coins apart from other coins.
    val coinsBalanceSubs = viewModel.coinStateSubs.collectAsState()
    val coinsBalanceOneTime = viewModel.coinStateOneTime.collectAsState()
    val coinsBalanceRewardedVideo = viewModel.coinStateRewardedVideo.collectAsState()
    val userIsSubscribed = viewModel.isUserSubscribed.collectAsState()
    val numOfActiveCreateSimilarDialog = viewModel.numOfActiveCreateSimilarDialog.collectAsState()
    val createSimilarNeedToShow = viewModel.isCreateSimilarNeedToShow.collectAsState()
    // derivedStateOf reads the three collected States, so the sum recomputes whenever any of them
    // changes, even though remember has no keys. For example, balances 2, 5 and 0 give 7.
    val coinsBalanceTotal = remember {
        derivedStateOf {
            coinsBalanceSubs.value + coinsBalanceOneTime.value + coinsBalanceRewardedVideo.value
        }
    }

    // Shows the "set as" ModalBottomSheet. Its dismiss callback resets this flag to false.
    val openSetAsBottomSheet = remember { mutableStateOf(false) }

    val showRenameDialog = remember { mutableStateOf(false) }
    // A local copy of the name, so a rename shows at once. LaunchedEffect(song) below resets it
    // when a different song is passed in.
    val soundName = remember { mutableStateOf(song.name) }
    // Stored with aiCreationDataSaver, so this copy survives state restoration. Only the
    // non-newSong branch of the top part reads it.
    val savedAiCreationData = rememberSaveable(stateSaver = aiCreationDataSaver) { mutableStateOf(aiCreationData) }
    val provider = koinInject<CustomComposableProvider>()

    // Keyed on Unit, so this runs once when the screen enters composition. A later change of
    // requestInProgress does not start or stop the loader animation from here.
    LaunchedEffect(Unit) {
        if (requestInProgress) {
            provider.animatedLoaderView.startAnimation(true)
        } else {
            provider.animatedLoaderView.stopAnimation()
        }
    }

    // isClosing gates closeScreen against repeat calls and hides the header, top part and bottom
    // buttons while the card animates away.
    val isClosing = remember { mutableStateOf(false) }
    // When true, a placeholder NavigationBar is drawn at the bottom during the final phase of the
    // close animation.
    val showFakeFooter = remember { mutableStateOf(false) }
    // Targets for the card's offset, scale and alpha. closeScreen changes these targets, and the
    // animate*AsState values below follow them.
    val boxOffsetY = remember { mutableStateOf(0.dp) }
    val boxScale = remember { mutableStateOf(1f) }
    val boxAlpha = remember { mutableStateOf(1f) }

    // Анимированные значения с разным временем замедления
    val offsetY by animateDpAsState(
        targetValue = boxOffsetY.value,
        animationSpec = tween(
            durationMillis = 800,
            easing = LinearOutSlowInEasing
        )
    )
    // At 400 ms, scale reaches 0.5 before the second phase starts at 600 ms. The 800 ms offset and
    // alpha animations are still running then and get retargeted mid-flight.
    val scale by animateFloatAsState(
        targetValue = boxScale.value,
        animationSpec = tween(durationMillis = 400)
    )
    val alpha by animateFloatAsState(
        targetValue = boxAlpha.value,
        animationSpec = tween(
            durationMillis = 800
        )
    )

    val coroutineScope = rememberCoroutineScope()

    // Phase one moves the card up 150 dp and shrinks it to half size and half opacity. After 600
    // ms, phase two sends it 900 dp down at 0.005 scale and 0.2 alpha, and shows the placeholder
    // footer. goBack is called 300 ms later, 900 ms in total, before the 800 ms offset animation
    // of phase two has finished.
    fun closeScreen() {
        // A second back press or close tap during the animation would otherwise launch another
        // coroutine and call goBack twice.
        if (isClosing.value) return

        isClosing.value = true

        coroutineScope.launch {
            boxOffsetY.value = (-150).dp
            boxScale.value = 0.5f
            boxAlpha.value = 0.5f
            delay(600)
            boxOffsetY.value = (900).dp
            boxScale.value = 0.005f
            boxAlpha.value = 0.2f
            showFakeFooter.value = true
            delay(300)
            goBack()
        }
    }

    // Consumes clicks so they don't reach the content underneath
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(enabled = true) { }
    )

    // Drawn before the main content and aligned to the bottom. Its lambdas do nothing, and the
    // empty string and false are passed positionally to NavigationBar.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        if (showFakeFooter.value) {
            // Reads the view model's subscription flow value directly instead of the collected
            // userIsSubscribed state.
            NavigationBar(
                { },
                { },
                { },
                "",
                viewModel.isUserSubscribed.value,
                false
            )
        }
    }
    // While generating, a handler with an empty body is registered, so back presses are swallowed.
    // Otherwise back runs the same animated close as the header's close button.
    if (requestInProgress) {
        BackPressHandler().RegisterHandler {}
    } else {
        BackPressHandler().RegisterHandler { closeScreen() }
    }
    LaunchedEffect(song) {
        soundName.value = song.name
    }

    // The background turns transparent once closing starts, so whatever lies beneath shows through
    // while the card shrinks and falls.
    Box(
        modifier = Modifier.fillMaxSize()
            .background(if (isClosing.value) { Color.Transparent } else { MaterialTheme.colorScheme.background }),
        contentAlignment = Alignment.Center
    ) {
        // The loader composable is placed first in the Box, so the Column below is drawn on top of
        // it.
        if (requestInProgress) provider.animatedLoaderView.composableFunction()
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The 20 dp spacer stands in for the header while loading or closing, so the header's
            // coin count and close button are not reachable then.
            if (requestInProgress || isClosing.value) {
                Spacer(modifier = Modifier.height(20.dp))
            } else {
                HeaderComponent(coinsBalanceTotal.value.toString(), onBuyCoins, { closeScreen() })
            }

            // Column weights are relative. In the ready layout they sum to 0.3 + 0.7 + 0.05 + 0.25
            // = 1.3, so this top part gets about 23% of the space left after the header. While
            // closing, a spacer of the same weight keeps the card from jumping up.
            if (!isClosing.value) {
                // Top Part of the screen
                Box(
                    modifier = Modifier.fillMaxWidth().weight(0.3f),
                    contentAlignment = Alignment.Center,
                ) {
                    // A newSong creation shows the API body from the parameter. Other types use
                    // the saved copy's body if it has one, and otherwise show a text built from
                    // similarSongOrigin.
                    if (aiCreationData?.creationType == CreationType.newSong) {
                        aiCreationData?.newSongApiBody?.let { apiBody ->
                            DisplayGeneratorApiBody(newSongApiBody = apiBody)
                        }
                    } else {
                        if (savedAiCreationData.value.newSongApiBody != null) {
                            savedAiCreationData.value.newSongApiBody?.let { DisplayGeneratorApiBody(it) }
                        } else {
                            Text(
                                text = "Creating similar to song " + aiCreationData.similarSongOrigin?.song_name + " ...",
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 30.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 40.sp,
                            )
                        }
                    }
                }
            } else {
                Spacer(modifier = Modifier.weight(0.3f))
            }
            // In the loading layout only the 0.3 and 0.7 weights are present, so the progress area
            // takes 70% of the remaining height.
            if (requestInProgress) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(0.7f),
                    contentAlignment = Alignment.Center
                ) {
                    // The two 0.5 spacers split the free height equally, so the spinner sits
                    // midway below the hint text.
                    Column(
                        modifier = Modifier.padding(bottom = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "*This may take up to a minute.",
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.outlineVariant,
                                fontSize = 14.sp,
                                fontWeight = FontWeight(400),
                                fontStyle = FontStyle.Italic,
                                letterSpacing = 0.10.sp,
                                lineHeight = 48.sp,
                                textAlign = TextAlign.Center,
                            )
                        )

                        Spacer(modifier = Modifier.weight(0.5f))
                        CircularProgressIndicator(
                            modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
                        )
                        Spacer(modifier = Modifier.weight(0.5f))
                    }
                }
            } else {
                // Offset, scale and alpha come from the close animation and are 0 dp, 1 and 1
                // until closeScreen runs. With weight 0.7 of 1.3, the card takes about 54% of the
                // remaining height and is 380 dp wide.
                Box(
                    modifier = Modifier
                        .offset(y = offsetY)
                        .scale(scale)
                        .alpha(alpha)
                        .weight(0.7f)
                        .width(380.dp)
                        .background(
                            color = Color.Transparent,
                            shape = RoundedCornerShape(46.dp)
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The clip uses the same 46 dp radius as the card's background shape, so the
                    // image matches the card's rounded outline.
                    Image(
                        painter = painterResource(Res.drawable.player_bg),
                        contentDescription = "",
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(46.dp)),
                    )
                    Column(
                        modifier = Modifier.fillMaxSize().background(
                            color = Color.Transparent,
                            shape = RoundedCornerShape(46.dp)
                        ).padding(horizontal = 43.dp, vertical = 18.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                modifier = Modifier.align(Alignment.Center),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Shows soundName rather than song.name, so a confirmed rename
                                // shows at once.
                                Text(
                                    text = soundName.value,
                                    textAlign = TextAlign.Center,
                                    color = Color(0xFFFFF7FE)
                                )
                                // Tapping the edit icon opens TextInputDialog, which appears
                                // further down in this branch.
                                Row(
                                    modifier = Modifier.padding(start = 16.dp).clickable { showRenameDialog.value = true },
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Icon(
                                        painter = painterResource(Res.drawable.edit_ic),
                                        contentDescription = "",
                                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                            }
                        }
                        // The player is composed only when the song has a non-blank URL. Otherwise
                        // the card shows just the name row.
                        if (song.url.isNotBlank()) musicPlayer(song.url, song.length, song, hasInternet, activateNoInternetBottomSheet)
                    }
                }
                Spacer(modifier = Modifier.weight(0.05f))
                // Bottom buttons take about 19% of the remaining height (0.25 of 1.3). While
                // closing, a spacer of the same weight takes their place.
                if (!isClosing.value) {
                    Box(
                        modifier = Modifier.fillMaxWidth().weight(0.25f),
                        contentAlignment = Alignment.Center
                    ) {
                        // Arguments are positional and must keep the order BottomPart declares.
                        BottomPart(
                            { openSetAsBottomSheet.value = true },
                            {
                                // Rewarded-video coins start a similar song for anyone, subscribed
                                // or not. Otherwise a non-subscriber gets a toast and is sent to
                                // buy coins. A subscriber proceeds only if the three-balance total
                                // is above zero. For example, with balances 0/3/0 a subscriber
                                // proceeds, while a non-subscriber is sent to buy.
                                if (coinsBalanceRewardedVideo.value > 0) {
                                    // The started callback runs before the view model request, and
                                    // the finished callback is passed along to be called with the
                                    // outcome.
                                    creatingSimilarSongStarted(song)
                                    viewModel.createSimilarSong(song, creatingSimilarSongFinished)
                                } else {
                                    if (!userIsSubscribed.value) {
                                        viewModel.toastMessage("Please subscribe to generate your sound")
                                        onBuyCoins()
                                    } else {
                                        if (coinsBalanceTotal.value <= 0) {
                                            viewModel.toastMessage("You don't have enough coins, please buy some additional coins")
                                            onBuyCoins()
                                        } else {
                                            creatingSimilarSongStarted(song)
                                            viewModel.createSimilarSong(song, creatingSimilarSongFinished)
                                        }
                                    }
                                }
                            },
                            { viewModel.deleteGenerateSong(song) },
                            hasInternet,
                            activateNoInternetBottomSheet,
                            createSimilarNeedToShow.value,
                            { viewModel.setDontShowAgainSharedCreateSimilarDialog() },
                            numOfActiveCreateSimilarDialog.value,
                            { viewModel.setNumOfCreateSimilarDialog() }
                        )
                    }
                } else {
                    Spacer(modifier = Modifier.weight(0.25f))
                }
                // The sheet and the rename dialog sit inside the ready branch. If
                // requestInProgress becomes true, they leave composition even if their flags are
                // still set.
                if (openSetAsBottomSheet.value) {
                    ModalBottomSheet(onDismissRequest = { openSetAsBottomSheet.value = false }) {
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                SetAsRowBottomSheet(song.url, song.name)
                                Spacer(modifier = Modifier.height(40.dp))
                            }
                        }
                    }
                }
                if (showRenameDialog.value) {
                    // On confirm, the dialog closes, soundName is updated locally for the label,
                    // and the new name goes to viewModel.renameSound together with the song.
                    TextInputDialog(
                        "Rename",
                        onDismissRequest = { showRenameDialog.value = false },
                        onConfirm = { newName ->
                            showRenameDialog.value = false
                            soundName.value = newName
                            viewModel.renameSound(song, newName)
                        },
                        initialText = soundName.value
                    )
                }
            }
        }
    }

}

/**
 * Passes its nine arguments unchanged, in the same order, to CreationsScreenButtons inside a
 * full-width, horizontally centred Column.
 */
@Composable
fun BottomPart(
    setAsClicked: () -> Unit,
    createSimilar: () -> Unit,
    deleteSong: () -> Unit,
    hasInternet: Boolean,
    activateNoInternetBottomSheet: () -> Unit,
    createSimilarNeedToShow: Boolean,
    donShowAgainCreateSimilarDialog: () -> Unit,
    numOfActiveCreateSimilarDialog: Int,
    setNumOfShownCreateSimilarDialog: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CreationsScreenButtons(
            setAsClicked,
            createSimilar,
            deleteSong,
            hasInternet,
            activateNoInternetBottomSheet,
            createSimilarNeedToShow,
            donShowAgainCreateSimilarDialog,
            numOfActiveCreateSimilarDialog,
            setNumOfShownCreateSimilarDialog
        )
    }

}

/**
 * Places the coin button at the top centre and the close button at the top end of a full-width
 * Box. numOfCoins is shown as given. clickOnCoins and goBack are called directly on tap.
 */
@Composable
fun HeaderComponent(numOfCoins: String, clickOnCoins: () -> Unit, goBack: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Button(
            onClick = { clickOnCoins() },
            modifier = Modifier.align(Alignment.TopCenter),
            shape = ButtonDefaults.shape,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFDAB9F9),
                contentColor = Color.White
            )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.End)
            ) {
                Icon(
                    painter = painterResource(Res.drawable.generate_music_icon),
                    contentDescription = "image description",
                    modifier = Modifier.width(18.dp).height(18.dp),
                    tint = Color(0xFF280D42)
                )
                Text(
                    text = numOfCoins,
                    style = TextStyle(
                        color = Color(0xFF280D42),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(700),
                        letterSpacing = 0.5.sp,
                        textAlign = TextAlign.Right,
                    )
                )
            }
        }
        Box(
            modifier = Modifier.align(Alignment.TopEnd),
            contentAlignment = Alignment.TopStart
        ) {
            CloseButton({ goBack() })
        }
    }
}

/**
 * Draws one icon per timestamp, followed by a fixed 54 dp outro icon, in a 294 dp row with 2 dp
 * gaps. Each timestamp icon gets weight 1, so they share what is left equally. For example, 3
 * timestamps make 4 items with 3 gaps (6 dp), and (294 − 54 − 6) / 3 gives 78 dp per icon.
 */
@Composable
fun AudioWave(song: Song, color: Color) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.width(294.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Определяем какие наборы иконок использовать в зависимости от количества таймфреймов
            val icons = when (song.timestamps.size) {
                // The icon set follows the number of timestamps: 1, 2, 3 or 5 get their own set.
                // Every other count, including 0, 4 and more than 5, falls through to the fourth
                // set.
                1 -> mapOf(
                    "Low" to Res.drawable.low_wave1,
                    "Medium" to Res.drawable.medium_wave1,
                    "High" to Res.drawable.high_wave1,
                    "Very High" to Res.drawable.very_high_wave1
                )

                2 -> mapOf(
                    "Low" to Res.drawable.low_wave2,
                    "Medium" to Res.drawable.medium_wave2,
                    "High" to Res.drawable.high_wave2,
                    "Very High" to Res.drawable.very_high_wave2
                )

                3 -> mapOf(
                    "Low" to Res.drawable.low_wave3,
                    "Medium" to Res.drawable.medium_wave3,
                    "High" to Res.drawable.high_wave3,
                    "Very High" to Res.drawable.very_high_wave3
                )

                5 -> mapOf(
                    "Low" to Res.drawable.low_wave5,
                    "Medium" to Res.drawable.medium_wave5,
                    "High" to Res.drawable.high_wave5,
                    "Very High" to Res.drawable.very_high_wave5
                )

                else -> mapOf( // По умолчанию используем набор из 4 иконок
                    "Low" to Res.drawable.low_wave4,
                    "Medium" to Res.drawable.medium_wave4,
                    "High" to Res.drawable.high_wave4,
                    "Very High" to Res.drawable.very_high_wave4
                )
            }

            // Создаем иконки для каждого таймфрейма
            song.timestamps.forEach { timestamp ->
                val iconResource = icons[timestamp.energy] ?: Res.drawable.low_wave4

                // Energy labels other than the four map keys fall back to low_wave4, whatever set
                // was chosen. An empty timestamp list leaves only the outro icon.
                Icon(
                    painter = painterResource(resource = iconResource),
                    contentDescription = "Energy level: ${timestamp.energy}",
                    modifier = Modifier.weight(1f),
                    tint = color
                )
            }
            // The outro keeps a fixed width outside the weighted share, so it stays the same size
            // however many timestamps there are.
            Icon(
                painter = painterResource(resource = Res.drawable.wave_outro),
                contentDescription = "Outro",
                modifier = Modifier.width(54.dp),
                tint = color
            )
        }
    }
}

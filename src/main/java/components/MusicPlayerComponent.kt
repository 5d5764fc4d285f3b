/*
 * Shows a playback screen for one song: a two-layer audio waveform that fills in as the song
 * plays, a seek slider, elapsed and total time labels, and backward, play and forward controls.
 * All playback work goes through a MusicPlayerViewModel obtained from Koin. On entering
 * composition it restores the saved position, loads the song URL and starts playback, then turns
 * each MusicPlayerState into two flags that choose the centre icon. The player is stopped when the
 * composable leaves composition. sliderProgress is the one value that drives the slider, the
 * bright waveform clip and the elapsed time label.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.backword_ic
import minelix.composeapp.generated.resources.forward_ic
import minelix.composeapp.generated.resources.play_btn
import minelix.composeapp.generated.resources.stop_btn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.viewmodel.MusicPlayerViewModel
import domain.model.Song
import domain.music_player.MusicPlayerState
import domain.utils.CommonUtils
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun musicPlayer(
    songUrl: String,
    songLength: Float,
    song: Song,
    isConnected: Boolean,
    activateNoInternetBottomSheet: () -> Unit
) {
    // Position on the same scale as songLength, from 0 to songLength. It is not saveable, so it
    // starts at 0 again after recreation until an effect restores it from the model.
    var sliderProgress by remember { mutableFloatStateOf(0f) }

    val model = koinViewModel<MusicPlayerViewModel>()

    // These two flags use rememberSaveable, so they survive recreation. When playing, the stop
    // icon is chosen even if buffering is also set.
    var isSoundPlaying by rememberSaveable { mutableStateOf(false) }

    var isSoundBuffering by rememberSaveable { mutableStateOf(false) }

    // The constant key means the stop runs only once, when the whole composable leaves
    // composition, so audio does not continue after the screen is gone.
    DisposableEffect(true) {
        onDispose {
            model.stop()
        }
    }

    // Runs once per entry into composition. The collect below suspends for as long as the flow
    // stays active, so this coroutine keeps mapping states until the composable is disposed.
    LaunchedEffect(true) {
        // songProgress stores a fraction of the song. For example, 0.25 with songLength 200
        // restores the slider to 50. A missing, zero or negative value starts the slider at 0.
        val progress = model.songProgress[songUrl] ?: 0f
        sliderProgress = if (progress > 0) {
            (model.songProgress[songUrl] ?: 0f) * songLength
        } else 0f
        // The URL is set before play() so that playback starts on this song, not on whatever the
        // model held before.
        model.setCurrentSong(songUrl)
        model.play()

        model.musicPlayerState.collect {
            when (it) {
                is MusicPlayerState.Idle -> {
                    isSoundPlaying = false
                    isSoundBuffering = false
                    // When the player goes idle, the URL is set again so that the next play() call
                    // has this song loaded.
                    model.setCurrentSong(songUrl)
                }

                is MusicPlayerState.Playing -> {
                    isSoundPlaying = true
                    isSoundBuffering = false
                }

                is MusicPlayerState.Stop -> {
                    isSoundPlaying = false
                    isSoundBuffering = false
                }

                is MusicPlayerState.Buffering -> {
                    isSoundPlaying = false
                    isSoundBuffering = true
                }

                is MusicPlayerState.Error -> {
                    isSoundPlaying = false
                    isSoundBuffering = false
                }

                is MusicPlayerState.Ended -> {
                    isSoundPlaying = false
                    isSoundBuffering = false
                }

                else -> {
                    isSoundPlaying = false
                    isSoundBuffering = false
                }
            }
        }
    }

    // Keyed on the current songProgress value, so it reruns only when a recomposition sees that
    // value change. It reads the fraction from the service's soundProgressMap and scales it by
    // songLength.
    LaunchedEffect(model.songProgress[songUrl]) {
        val progress = model.musicService.soundProgressMap[songUrl] ?: 0f
        sliderProgress = progress * songLength
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.weight(1f))

        // Re-drawing the audio wave based on song progress
        Box(
            modifier = Modifier.width(294.dp), contentAlignment = Alignment.Center
        ) {
            // Background layer: the whole waveform drawn at 40% alpha. It is clipped to the full
            // width, and top = 1f leaves out the top row of pixels.
            Box(
                modifier = Modifier
                    .width(294.dp)
                    .graphicsLayer {
                        clip = true; shape = RectangleShape
                    }
                    .drawWithContent {
                        clipRect(
                            left = 0f,
                            top = 1f,
                            right = size.width,
                            bottom = size.height
                        ) {
                            this@drawWithContent.drawContent()
                        }
                    }, contentAlignment = Alignment.Center
            ) {
                AudioWave(song, color = Color.White.copy(0.4f))
            }

            // The fraction of the song played. For example, a slider value of 50 with songLength
            // 200 gives 0.25.
            val progressFraction = sliderProgress / songLength

            // Foreground layer: the same waveform in solid white, drawn over the dim one. It is
            // clipped on the right to the played fraction, so the bright part grows from left to
            // right.
            Box(
                modifier = Modifier
                    .width(294.dp)
                    .graphicsLayer {
                        clip = true; shape = RectangleShape
                    }
                    .drawWithContent {
                        // In pixels. At a fraction of 0.5, only the left half of the box is drawn.
                        val progress = size.width * progressFraction
                        clipRect(
                            left = 0f,
                            top = 1f,
                            right = progress,
                            bottom = size.height
                        ) {
                            this@drawWithContent.drawContent()
                        }
                    }, contentAlignment = Alignment.Center
            ) {
                AudioWave(song, color = Color.White)
            }
        }
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Dragging updates the local value at once and passes the raw slider value, not a
            // fraction, to slideToPosition.
            Slider(value = sliderProgress, onValueChange = {
                sliderProgress = it
                model.slideToPosition(sliderProgress)
            }, valueRange = 0f..songLength, colors = SliderDefaults.colors(
                thumbColor = Color.White,
                activeTrackColor = Color.White,
                inactiveTrackColor = Color.White.copy(alpha = 0.5f)
            )
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The slider value is multiplied by 1000 and truncated to a Long before formatting.
            // For example, 61.7 becomes 61700.
            Text(
                text = CommonUtils.formatTime((sliderProgress * 1000).toLong()),
                modifier = Modifier.align(Alignment.CenterVertically),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400)
                )
            )

            Spacer(Modifier.weight(1f))

            // The total length goes through the same ×1000 conversion, so both labels are on the
            // same scale.
            Text(
                text = CommonUtils.formatTime((songLength * 1000).toLong()),
                modifier = Modifier.align(Alignment.CenterVertically),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400)
                )
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.weight(1f))

            Icon(
                modifier = Modifier.size(30.dp).clickable { model.moveBackward() },
                painter = painterResource(Res.drawable.backword_ic),
                contentDescription = "move backward",
                tint = Color.White
            )

            Spacer(Modifier.weight(1f))

            // With no connection, playback is paused and the caller's bottom sheet is shown
            // instead. When connected, every click calls play(), whatever the current state.
            IconButton(onClick = {
                if (!isConnected) {
                    model.pause()
                    activateNoInternetBottomSheet()
                } else {
                    model.play()
                }
            }, modifier = Modifier
                .background(
                    color = Color.Transparent,
                    shape = RoundedCornerShape(24.dp)
                )
                .size(56.dp)
            ) {
                // Icon choice: the stop icon while playing, a spinner while buffering, and the
                // play icon in all other states.
                if (isSoundPlaying) {
                    Icon(
                        modifier = Modifier
                            .size(56.dp),
                        painter = painterResource(Res.drawable.stop_btn),
                        contentDescription = "stop button",
                        tint = Color.White
                    )
                } else if (isSoundBuffering) {
                    CircularProgressIndicator(modifier = Modifier.size(30.dp))
                } else {
                    Icon(
                        modifier = Modifier
                            .size(56.dp),
                        painter = painterResource(Res.drawable.play_btn),
                        contentDescription = "play button",
                        tint = Color.White
                    )
                }
            }

            Spacer(Modifier.weight(1f))

            Icon(
                modifier = Modifier.size(30.dp).clickable { model.moveForward() },
                painter = painterResource(Res.drawable.forward_ic),
                contentDescription = "move Forward",
                tint = Color.White
            )

            Spacer(Modifier.weight(1f))
        }
    }
}

/*
 * Draws one row of a song list whose background fills in step with playback progress, with a
 * play/stop/buffering control, the song name, its elapsed and total time, its tags and an overflow
 * menu icon. The row reads progress from the view model's music service map, keyed by the song's
 * URL, and collects the view model's player state flow to set two local flags. The icon shows stop
 * or buffering only when those flags agree with the view model's current item ID, so only the
 * matching row reacts. Taps are passed up through callbacks, and play taps also go to the view
 * model's play/stop handler.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.play
import minelix.composeapp.generated.resources.stop
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource

import components.viewmodel.MyWorksViewModel
import domain.model.Song
import domain.model.SongListItem
import domain.music_player.MusicPlayerState
import domain.utils.CommonUtils

/**
 * Row clicks call onRowClick, play taps call both onPlayClick and the view model, and the menu
 * icon calls moreOptionsClick; the caller supplies the view model that holds the shared player
 * state.
 */
@Composable
fun AudioFileRow(
    songListItem: SongListItem,
    onRowClick: (SongListItem) -> Unit = {},
    onPlayClick: (SongListItem) -> Unit = {},
    viewModel: MyWorksViewModel,
    isSelected: Boolean = false,
    creatingSimilarSongStarted: (SongListItem) -> Unit,
    creatingSimilarSongFinished: (Boolean, Song) -> Unit,
    moreOptionsClick: () -> Unit

) {
    // Both flags mirror the single shared player state, so every visible row gets the same values;
    // the item-ID check further down decides which row actually shows them. rememberSaveable keeps
    // them across configuration changes.
    var isSoundPlaying by rememberSaveable { mutableStateOf(false) }
    var isSoundBuffering by rememberSaveable { mutableStateOf(false) }

    // Progress is looked up by song_url and falls back to 0f when the song has no entry. That
    // leaves the progress bar at zero width and the time label showing only the total.
    val floatValue = viewModel.musicService.soundProgressMap[songListItem.song_url] ?: 0f
    // The constant key starts the collector once when the row enters composition and never
    // restarts it; it is cancelled when the row leaves composition.
    LaunchedEffect(true) {
        viewModel.musicPlayerState.collect {
            // At most one flag is true at a time. Playing and Buffering each set their own flag,
            // and every other state, including any unlisted one handled by else, clears both.
            when (it) {
                is MusicPlayerState.Idle -> {
                    isSoundPlaying = false
                    isSoundBuffering = false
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
                    isSoundBuffering = true
                    isSoundPlaying = false

                }

                is MusicPlayerState.Error -> {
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
    // The outer Box stacks two children: first the progress fill, then the content row on top of
    // it. The clip keeps the fill inside the 16dp rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(61.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                color = MaterialTheme.colorScheme.surfaceContainer,
                shape = RoundedCornerShape(16.dp) // Rounded Corners
            )
            .clickable {
                onRowClick(songListItem)
            },
    ) {
        // Playback progress bar drawn behind the row content
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(floatValue)
                .background(
                    MaterialTheme.colorScheme.inversePrimary.copy(alpha = 0.33f)
                ), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

        }
        // This row fills the whole Box, so a tap anywhere on it starts or stops playback through
        // the same two calls as the icon button.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    onPlayClick(songListItem)
                    viewModel.playStopSoundsClicked(item = songListItem)

                }, horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The section weights are 0.2, 0.65 and 0.15, which add up to 1. Icon, text and menu
            // share the width in those proportions.
            Box(
                modifier = Modifier
                    .weight(0.2f), contentAlignment = Alignment.Center
            ) {

                IconButton(
                    modifier = Modifier
                        .size(45.dp),
                    onClick = {
                        onPlayClick(songListItem)
                        viewModel.playStopSoundsClicked(item = songListItem)
                    }
                ) {
                    // The playing and buffering flags come from the global player, so comparing
                    // this row's song_url with the view model's current item ID keeps the stop
                    // icon or spinner on the song being played. Every other row shows play.
                    val currentItemisSame: Boolean = viewModel.currentItemId == songListItem.song_url
                    if (isSoundPlaying && currentItemisSame)
                        Icon(
                            modifier = Modifier.size(45.dp),
                            painter = painterResource(Res.drawable.stop),
                            contentDescription = "stop button",
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                    else if (isSoundBuffering && currentItemisSame)
                        CircularProgressIndicator(modifier = Modifier.size(40.dp))
                    else
                        Icon(
                            modifier = Modifier.size(45.dp),
                            painter = painterResource(Res.drawable.play),
                            contentDescription = "play button",
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                }
            }

            Column(
                modifier = Modifier.fillMaxHeight().weight(0.65f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title takes at most 65% of its line and is cut to one ellipsized line,
                    // which leaves room for the time text beside it.
                    Text(
                        text = songListItem.song_name,
                        modifier = Modifier
                            .fillMaxWidth(
                                fraction = 0.65f
                            ),
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(600),
                            letterSpacing = 0.4.sp,
                            lineHeight = 16.sp
                        )
                    )
                    // Elapsed time is the length in seconds times the progress fraction, converted
                    // to milliseconds. For example, song_length 180 and floatValue 0.5 give 180 *
                    // 0.5 * 1000 = 90000 ms, shown before "/" and formatTime(180000). The Float
                    // product is truncated by toLong.
                    Text(
                        text = if (floatValue > 0) {
                            CommonUtils.formatTime(
                                (songListItem.song_length.toLong() * floatValue * 1000).toLong()
                            ) + "/" + CommonUtils.formatTime(songListItem.song_length.toLong() * 1000)
                        } else
                            CommonUtils.formatTime(songListItem.song_length.toLong() * 1000)
                        ,
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(500),
                            letterSpacing = 0.4.sp,
                            textAlign = TextAlign.Right,
                            lineHeight = 16.sp
                        )
                    )
                }

                // A smaller, lighter style in the variant color keeps the tags line visually below
                // the title line.
                val style2 = TextStyle(
                    fontSize = 10.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 16.sp,
                    letterSpacing = 0.2.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                // The weight of 1f matches the title row's weight, so the column splits its height
                // evenly between the two lines. The tags are cut to one line.
                Text(
                    text = songListItem.custom_tags,
                    modifier = Modifier.weight(1f)
                        .align(Alignment.Start),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = style2,
                )
            }
            // The menu icon has its own clickable, so a tap on it calls moreOptionsClick rather
            // than the play handler of the surrounding row.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(0.15f), contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.outline,
                    modifier = Modifier.clickable {
                        moreOptionsClick()
                    }
                )
            }
        }
    }
}

/*
 * Shows the user's generated sounds as two tabs, one for all items and one for favorites, with a
 * header row, a coins dropdown menu, a bottom sheet of options for each item and a rename dialog.
 * MyWorks collects the item list and the create-similar flags from MyWorksViewModel and derives
 * the favorites from that list. A row's more-options click stores the chosen item in
 * moreOptionsSong and opens the sheet. The sheet content and the rename dialog both read that
 * shared holder, and confirming the dialog calls viewModel.renameSound. BottomSheetContent and
 * TextInputDialog are the smaller pieces that make up the sheet layout and the rename input.
 */
package components

import minelix.composeapp.generated.resources.Res
import minelix.composeapp.generated.resources.creations_icon
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.LifecycleOwner
import components.newui.HeaderRow
import components.newui.MoreOptions
import components.newui.ShowMenu
import components.newui.poppinsFont
import components.viewmodel.MyWorksViewModel
import data.BackPressHandler
import domain.model.Song
import domain.model.SongListItem
import domain.utils.CommonUtils
import org.jetbrains.compose.resources.painterResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyWorks(
    viewModel: MyWorksViewModel,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    creatingSimilarSongStarted: (SongListItem) -> Unit,
    creatingSimilarSongFinished: (Boolean, Song?) -> Unit,
    count: Int = 0,
    rewardedVideoCoins: Int,
    userProfilePictureUrl: String,
    coinsBalanceSubs: Int? = 0,
    subsReward: Int? = 0,
    coinsBalanceOneTime: Int? = 0,
    onDropdownAction: () -> Unit = {},
    onHeaderClick: () -> Unit = {},
    isPremium: Boolean,
    goToTagsScreen: () -> Unit,
    isOnline: Boolean,
    activateNoInternetBottomSheet: () -> Unit
) {
    // A back press while this screen is registered asks the ads manager for an interstitial first
    // and only then navigates to the tags screen.
    BackPressHandler().RegisterHandler {
        viewModel.adsManager.showInterstitialOnScreenChange()
        goToTagsScreen()
    }
    // Reading itemsForList.value during composition subscribes this composable, so every new list
    // emitted by usersCreations redraws the screen.
    val itemsForList = viewModel.usersCreations.collectAsState()
    // Not keyed, yet still current, because derivedStateOf re-filters whenever itemsForList
    // changes; e.g. items [A, B(favorite), C(favorite)] give the Favorites tab [B, C].
    val favoritesItemList = remember{derivedStateOf {
        itemsForList.value.filter {favoriteCreation -> favoriteCreation.favorite }}}
    // This holder is shared by the options sheet and the rename dialog. It is never reset to null
    // when either closes, so the dialog acts on the item that was last picked for the sheet.
    val moreOptionsSong = remember{ mutableStateOf<SongListItem?>(null) }
    // These two are passed on to the sheet content as State objects rather than unwrapped values,
    // so that content reads their current values itself.
    val numOfActiveCreateSimilarDialog = viewModel.numOfActiveCreateSimilarDialog.collectAsState()
    val isCreateSimilarNeedToShow = viewModel.isCreateSimilarNeedToShow.collectAsState()

    // Keyed on owner, this stops the player when MyWorks leaves composition or when a
    // different owner is supplied.
    DisposableEffect(owner) {
        MyWorksOnDispose(viewModel)
    }
    // skipPartiallyExpanded = true makes the sheet open straight to its full height, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val showBottomSheet = remember { mutableStateOf(false) }
    val showRenameDialog = remember { mutableStateOf(false) }
    // The sheet exists only while this flag is true. Dismissing it by swipe or scrim clears the
    // flag, which removes the sheet from composition.
    if(showBottomSheet.value) {
        // The sheet content gets the same MutableState holders (selected item, sheet flag, rename
        // flag), not copies of their values, plus every callback it needs to act on the chosen
        // item.
        ModalBottomSheet(
            onDismissRequest = {
                showBottomSheet.value = false
            },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        ) {
            // Sheet content
            with(MyWorksOptionsSheetContent(moreOptionsSong, isOnline, activateNoInternetBottomSheet,
            isCreateSimilarNeedToShow, numOfActiveCreateSimilarDialog, viewModel, showBottomSheet,
            rewardedVideoCoins, creatingSimilarSongStarted, creatingSimilarSongFinished, isPremium,
            onDropdownAction, count, showRenameDialog)) { Content() }
        }
    }

    // The dialog is driven only by showRenameDialog, which is handed to the sheet content above.
    // Confirming closes the dialog first and then renames the selected item; if no item is
    // selected, nothing is renamed.
    if(showRenameDialog.value){
        TextInputDialog(title = "Rename",
            onDismissRequest = { showRenameDialog.value = false}, onConfirm = { inputText ->
                // Handle the confirmed input text
                showRenameDialog.value = false
                moreOptionsSong.value?.let { viewModel.renameSound(it, inputText) }
            }, initialText = moreOptionsSong.value?.song_name ?: "")
    }

    // Controls the coins menu opened from the header's question button.
    val isDropdownExpanded = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The weights split the height left after the 15 dp gap, 10% to 90%; e.g. an 800 dp
            // column leaves 785 dp, giving 78.5 dp to this header and 706.5 dp to the list area.
            Row(modifier = Modifier
                .fillMaxWidth()
                .weight(0.1F)
                .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {
                // The credit shown is just count as text; the avatar click is forwarded unchanged
                // to onHeaderClick.
                HeaderRow(
                    credit = count.toString(),
                    onQuestionClick = { isDropdownExpanded.value = true },
                    onAvatarClick = { onHeaderClick() },
                    userProfilePictureUrl = userProfilePictureUrl,
                    isPremium)
                // ShowMenu is composed only while expanded. Both dismissing it and buying more
                // reset the flag, and buy-more closes the menu before calling onDropdownAction.
                if(isDropdownExpanded.value)
                    ShowMenu(
                        expanded = isDropdownExpanded.value,
                        onDismissRequest = {
                            isDropdownExpanded.value = false
                        },
                        coinsBalanceSubs = coinsBalanceSubs,
                        subsReward = subsReward,
                        coinsBalanceOneTime = coinsBalanceOneTime,
                        onBuyMoreClick = {
                            isDropdownExpanded.value = false
                            onDropdownAction()
                        }
                    )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .weight(0.9F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // Define the list of tab titles
                val tabTitles = listOf("My Creations", "Favorites")
                // Remembered before the empty check, so the chosen tab survives the list going
                // empty and filling again.
                var selectedTabIndex = remember { mutableStateOf(0) }
                val coroutineScope = rememberCoroutineScope()

                // The empty state depends on the full list, not on favorites. With creations but
                // no favorites, the tabs still show and the Favorites tab shows its own empty
                // text.
                if (itemsForList.value.isEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Transparent),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // A decorative icon drawn at 11% alpha, with an empty content description.
                        Icon(
                            painter = painterResource(Res.drawable.creations_icon),
                            contentDescription = "",
                            tint = MaterialTheme.colorScheme.onSurface,
                            modifier = Modifier
                                .alpha(0.11f)
                                .padding(1.dp)
                                .size(68.dp)
                                .align(Alignment.CenterHorizontally)
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        Text(
                            text = "You don’t have any creations yet.",
                            style = TextStyle(
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                fontWeight = FontWeight(500),
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.Center,
                                letterSpacing = 0.1.sp,
                            )
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "Generated sounds will appear here.",
                            style = TextStyle(
                                fontSize = 12.sp,
                                lineHeight = 16.sp,
                                fontWeight = FontWeight(400),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                textAlign = TextAlign.Center,
                                letterSpacing = 0.4.sp,
                            )
                        )

                    }
                }
                else {
                    // The Scaffold measures the tab row as its top bar and passes its height as
                    // paddingValues, which both tab bodies apply so their content starts below the
                    // tabs.
                    Scaffold(
                        modifier = Modifier.background(Color.Transparent),
                        topBar = {
                            PrimaryTabRow(
                                modifier = Modifier.background(Color.Transparent),
                                selectedTabIndex = selectedTabIndex.value,
                                containerColor = Color.Transparent,
                            ) {
                                // MyWorksTabs gets the titles, the holder of the selected index
                                // and a coroutine scope; PrimaryTabRow itself only reads that
                                // index to place its indicator.
                                MyWorksTabs(tabTitles, selectedTabIndex, coroutineScope).Content()
                            }
                        },
                        containerColor = Color.Transparent
                    ) { paddingValues ->

                        val onMoreOptionsClick = remember {
                            { selectedSong: SongListItem ->
                                moreOptionsSong.value = selectedSong
                                // Both state writes happen in the same click handler. The lambda
                                // sits in a remember with no keys, so one instance serves both
                                // tabs across recompositions.
                                showBottomSheet.value = true
                            }
                        }
                        // Index 0 shows every item and 1 shows only favorites; any other value
                        // renders no body.
                        when (selectedTabIndex.value) {
                            0 -> MyWorkTab(creatingSimilarSongStarted, creatingSimilarSongFinished,
                                viewModel, itemsForList.value, modifier = Modifier.fillMaxSize().padding(paddingValues)
                                    .background(Color.Transparent),
                                onMoreOptionsClick)

                            // Favorites rows are numbered by their place in the filtered list, not
                            // the full one; in the example above, B is index 0 here but index 1 in
                            // My Creations.
                            1 -> FavoritesTab(viewModel, favoritesItemList.value, creatingSimilarSongStarted, creatingSimilarSongFinished,
                                modifier = Modifier.fillMaxSize().padding(paddingValues)
                                    .background(Color.Transparent),
                                onMoreOptionsClick)
                        }
                    }
                }
            }
        }
    }

}
/**
 * Shows a centred text when the list is empty, otherwise a lazy column with 10 dp between rows.
 * The 56 dp top padding is added on top of whatever padding the caller's Scaffold gives.
 */
@Composable
fun MyWorkTab(
    creatingSimilarSongStarted: (SongListItem) -> Unit,
    creatingSimilarSongFinished: (Boolean, Song?) -> Unit,
    viewModel: MyWorksViewModel,
    itemsForList: List<SongListItem>,
    modifier: Modifier,
    onMoreOptionsClick: (SongListItem) -> Unit)
{
    if (itemsForList.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            Text("No creations yet",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp)
        }
    }
    else{
        LazyColumn(
            modifier = Modifier
                .background(Color.Transparent)
                .padding(start = 16.dp, top = 56.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The row item from itemsIndexed is ignored. MyWorkTabItem gets the index together
            // with the whole list, so both must come from the same list instance.
            itemsIndexed(itemsForList) { index, _ ->

                MyWorkTabItem(index, itemsForList, viewModel, creatingSimilarSongStarted,
                    creatingSimilarSongFinished, onMoreOptionsClick)

            }
        }
    }
}

/**
 * Same layout as MyWorkTab, but it is fed the favorites list already filtered in MyWorks and uses
 * FavoritesTabItem for each row.
 */
@Composable
fun FavoritesTab(
    viewModel: MyWorksViewModel,
    favoritesItemList: List<SongListItem>,
    creatingSimilarSongStarted: (SongListItem) -> Unit,
    creatingSimilarSongFinished: (Boolean, Song?) -> Unit,
    modifier: Modifier,
    onMoreOptionsClick: (SongListItem) -> Unit)
{
    if (favoritesItemList.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            Text("No favorites yet",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp)
        }
    }
    else{
        LazyColumn(
            modifier = Modifier
                .background(Color.Transparent)
                .padding(start = 16.dp, top = 56.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            itemsIndexed(favoritesItemList) { index, _ ->

                FavoritesTabItem(index, favoritesItemList, viewModel, creatingSimilarSongStarted,
                    creatingSimilarSongFinished, onMoreOptionsClick)

            }
        }
    }
}

/**
 * Lays out the sheet for one item: the title with its duration, then the tags, a set-as row, and
 * the options block. Every callback and flag is passed on to MoreOptions unchanged.
 */
@Composable
fun BottomSheetContent(
    songItem: SongListItem,
    onAddToFavoriteClick: () -> Unit,
    onCreateSimilarClick: () -> Unit,
    onRenameClic: () -> Unit,
    onDeleteClick: () -> Unit,
    isUserOnline: Boolean,
    activateNoInternetBottomSheet: () -> Unit,
    isCreateSimilarNeedToShow: Boolean,
    donShowAgainCreateSimilarDialog: () -> Unit,
    similarDialogCount: Int,
    setNumOfShownCreateSimilarDialog: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // The title is capped at 85% of the row width and cut to one line with an ellipsis,
            // which leaves room for the duration.
            Text(
                text = songItem.song_name,
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.4.sp,
                ),
                modifier = Modifier.fillMaxWidth(0.85F),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The weighted spacer takes the remaining width, which pushes the duration text to the
            // right edge.
            Spacer(Modifier.weight(1F))
            // song_length is converted to Long before multiplying by 1000, so the product is
            // computed in Long and cannot overflow Int; e.g. 95 becomes 95000 before formatTime
            // formats it.
            Text(
                text = CommonUtils.formatTime(songItem.song_length.toLong() * 1000).toString(),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.4.sp,
                    textAlign = TextAlign.Right,
                ),
            )
        }
        // Custom tags get one line at reduced alpha and are ellipsized if longer.
        Text(
            text = songItem.custom_tags,
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.75F),
                fontSize = 10.sp,
                lineHeight = 14.sp,
                fontFamily = poppinsFont(),
                fontWeight = FontWeight(400),
                letterSpacing = 0.2.sp,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.align(Alignment.Start)
        )
        HorizontalDivider(modifier = Modifier
            .padding(vertical = 12.dp),
            thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5F))
        // The set-as row gets only the item's URL and name, between two identical half-alpha
        // dividers.
        SetAsRowBottomSheet(songItem.song_url, songItem.song_name)
        HorizontalDivider(modifier = Modifier
            .padding(vertical = 12.dp),
            thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5F))
        MoreOptions(
            songListItem = songItem,
            onAddToFavoriteClick = onAddToFavoriteClick,
            onCreateSimilarClick = onCreateSimilarClick,
            onRenameClic = onRenameClic,
            onDeleteClick = onDeleteClick,
            hasInternet = isUserOnline,
            activateNoInternetBottomSheet,
            isCreateSimilarNeedToShow,
            donShowAgainCreateSimilarDialog, similarDialogCount, setNumOfShownCreateSimilarDialog
        )
        // Keeps the last options clear of the bottom edge of the sheet.
        Spacer(Modifier.height(34.dp))
    }
}

/**
 * Holds the edited text in its own state and passes both the value and a setter down to
 * TextInputDialogContent, together with initialText. Because that state lives only while the
 * dialog is composed, closing the dialog discards it and the next opening starts over.
 */
@Composable
fun TextInputDialog(
    title: String,
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit,
    initialText: String
) {
    var text by remember { mutableStateOf("") }

    // Tapping outside or pressing back calls onDismissRequest; in MyWorks this only clears the
    // rename flag.
    Dialog(onDismissRequest = { onDismissRequest() }) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surfaceContainer
        ) {
            TextInputDialogContent(title, text, { text = it }, initialText, onDismissRequest, onConfirm)

        }
    }
}

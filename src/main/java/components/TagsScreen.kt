/*
 * Builds a tag-picking screen where the user chooses genres, moods, themes and tempos plus a
 * length format, then starts generation through a chain of checks. Each selection lives in a
 * snapshot list kept by rememberSaveable. When the genre, mood and theme picks change, the screen
 * asks the host for the tags still allowed through findAvailableTags. The host sends back a JSON
 * string in newAvailableTagsResponseFromApi, which tryToParseAndAssignValues turns into new
 * allowed lists, and isAvailableTagsSet becomes true. Both the create button and the lambda handed
 * to setActivateGenerateFunction run activateGenerateFunction, which checks internet, sign-in,
 * coins and subscription before tagsScreenInvokeGeneration passes the filtered picks to
 * activateGenerator.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner

import components.newui.CreateButton
import components.newui.HeaderRow
import components.newui.ShowMenu
import components.newui.poppinsFont

import data.StringId

import domain.APIConstants
import domain.model.AvailableTagsResponse
import domain.model.SelectedTags
import domain.utils.CommonUtils

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * encodeDefaults is on so that SelectedTags properties still at their default values are written
 * when the list is saved, and every field comes back on restore.
 */
private val json = Json { encodeDefaults = true }

/**
 * Hosts all screen state. It logs the first-run event, resets the picks when
 * CommonUtils.resetAllSelectedTags is set, keeps the allowed lists in step with the API response
 * and lays out the header, title, tag sections and create button as weighted rows.
 */
@Composable
fun TagsScreen(
    coins: Long = 0L,
    logFtuEvent: () -> Unit,
    activateVideoOffer: () -> Unit,
    activateGenerator: (
        List<String>, List<String>, List<String>, List<String>, lengthFormat: Int, String
    ) -> Unit,
    activateTagsFlow: () -> Unit = {},
    activateFormatFlow: () -> Unit = {},
    findAvailableTags: (tags: List<SelectedTags>, isResetAction: Boolean) -> Unit,
    newAvailableTagsResponseFromApi: String? = null,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    headerCount: Int = 0,
    rvNumOfCoins: Int = 0,
    pendingRvNumOfCoins: Int = 0,
    numOfCoinsInfo: Int? = 0,
    numOfCoinsPending: Int? = 0,
    numOfCoinsReward: Int? = 0,
    isUserSubscribed: Boolean = false,
    activateSignIn: () -> Unit = {},
    onCoinsRefresh: () -> Unit = {},
    isUserSignedIn: Boolean = false,
    setActivateGenerateFunction: (() -> Unit) -> Unit = {},
    returnLocalizedText: (stringId: StringId) -> String,
    onAddCoins: () -> Unit = {},
    userProfilePictureUrl: String,
    showCoinsDialog: (String) -> Unit = {},
    isInternetAvailable: Boolean,
    activateNoInternetBottomSheet: () -> Unit,
) {
    // A constant key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        logFtuEvent()
    }

    // SnapshotStateList cannot be saved as is, so the saver stores a plain list copy and rebuilds
    // a snapshot list on restore; enum entries are Serializable and fit in the saved state.
    val selectedMoods = rememberSaveable(
        saver = listSaver(save = { it.toList() }, restore = { savedList ->
            mutableStateListOf<APIConstants.MOODS>().apply { addAll(savedList) }
        })
    ) { mutableStateListOf<APIConstants.MOODS>() }

    // The selection starts at the ringtone length and M4a file format; being enums, both survive
    // configuration changes through the default auto saver.
    val selectedLengthFormat = rememberSaveable { mutableStateOf(APIConstants.LEGTH_FORMAT.ringtone) }
    val selectedFormat = rememberSaveable { mutableStateOf(APIConstants.FILE_FORMAT.M4a) }

    val selectedGenres = rememberSaveable(
        saver = listSaver(save = { it.toList() }, restore = { savedList ->
            mutableStateListOf<APIConstants.GENRES>().apply { addAll(savedList) }
        })
    ) { mutableStateListOf<APIConstants.GENRES>() }

    // Until the first API response arrives, every MOODS value is allowed; the response effect
    // below replaces the contents.
    val allowedMoods = rememberSaveable(
        saver = listSaver(save = { it.toList() }, restore = { savedList ->
            mutableStateListOf<APIConstants.MOODS>().apply { addAll(savedList) }
        })
    ) { mutableStateListOf<APIConstants.MOODS>().apply { addAll(APIConstants.MOODS.values()) } }

    val allowedGenres = rememberSaveable(
        saver = listSaver(save = { it.toList() }, restore = { savedList ->
            mutableStateListOf<APIConstants.GENRES>().apply { addAll(savedList) }
        })
    ) { mutableStateListOf<APIConstants.GENRES>().apply { addAll(APIConstants.GENRES.values()) } }

    val selectedThemes = rememberSaveable(
        saver = listSaver(save = { it.toList() }, restore = { savedList ->
            mutableStateListOf<APIConstants.THEMES>().apply { addAll(savedList) }
        })
    ) { mutableStateListOf<APIConstants.THEMES>() }

    val allowedThemes = rememberSaveable(
        saver = listSaver(save = { it.toList() }, restore = { savedList ->
            mutableStateListOf<APIConstants.THEMES>().apply { addAll(savedList) }
        })
    ) { mutableStateListOf<APIConstants.THEMES>().apply { addAll(APIConstants.THEMES.values()) } }

    val selectedTempos = rememberSaveable(
        saver = listSaver(save = { it.toList() }, restore = { savedList ->
            mutableStateListOf<APIConstants.TEMPO>().apply { addAll(savedList) }
        })
    ) { mutableStateListOf<APIConstants.TEMPO>() }

    val allowedTempos = rememberSaveable(
        saver = listSaver(save = { it.toList() }, restore = { savedList ->
            mutableStateListOf<APIConstants.TEMPO>().apply { addAll(savedList) }
        })
    ) { mutableStateListOf<APIConstants.TEMPO>().apply { addAll(APIConstants.TEMPO.values()) } }

    // Selected tags are saved as a JSON string
    val listOfSelectedTags = rememberSaveable(
        saver = Saver(save = { json.encodeToString(it.toList()) }, restore = {
            mutableStateListOf<SelectedTags>().apply {
                // The restore step decodes the JSON string written by save back into SelectedTags
                // objects and fills a fresh snapshot list with them.
                addAll(json.decodeFromString<List<SelectedTags>>(it))
            }
        })
    ) { mutableStateListOf<SelectedTags>() }

    // One counter is shared by the genre, mood and theme sections below, which number each
    // added tag with it.
    val selectedIndex = rememberSaveable { mutableIntStateOf(0) }

    // Tempos are not counted here, so picking only a tempo leaves isAnyTagSelected false;
    // derivedStateOf updates readers only when the sum crosses zero.
    val isAnyTagSelected by remember(selectedGenres, selectedMoods, selectedThemes) {
        androidx.compose.runtime.derivedStateOf { selectedGenres.size + selectedMoods.size + selectedThemes.size > 0 }
    }

    //clear any selected Tags
    LaunchedEffect(key1 = Unit) {
        // The global flag is cleared before the lists are emptied, so the wipe happens only once
        // per request. The empty list is then sent to findAvailableTags to fetch the full allowed
        // set again.
        if (CommonUtils.resetAllSelectedTags) {
            CommonUtils.resetAllSelectedTags = false
            selectedMoods.clear()
            selectedGenres.clear()
            selectedThemes.clear()
            selectedTempos.clear()
            listOfSelectedTags.clear()
            findAvailableTags(listOfSelectedTags, false)
        }
    }

    // True only after the latest response has parsed successfully; every new response and every
    // ineligible selection change sets it back to false first.
    var isAvailableTagsSet by rememberSaveable { mutableStateOf(false) }

    // This is called on each recomposition, so the host always holds a lambda that captures this
    // composition's current values.
    setActivateGenerateFunction {
        activateGenerateFunction(
            isInternetAvailable,
            activateNoInternetBottomSheet,
            isUserSignedIn,
            activateSignIn,
            rvNumOfCoins,
            isUserSubscribed,
            coins,
            pendingRvNumOfCoins,
            activateVideoOffer,
            activateFormatFlow,
            headerCount,
            showCoinsDialog,
            findAvailableTags,
            listOfSelectedTags,
            selectedGenres,
            selectedMoods,
            selectedThemes,
            selectedTempos,
            activateGenerator,
            isAvailableTagsSet,
            allowedGenres,
            allowedMoods,
            allowedThemes,
            allowedTempos,
            selectedLengthFormat,
            selectedFormat,
        )
    }

    // toList() makes the key a copy compared by contents, so the effect restarts when a tag is
    // added or removed. Eligibility and coin values are not keys, so a change to them alone does
    // not re-run it. Example: signed in, not subscribed, rvNumOfCoins 0 and pendingRvNumOfCoins 2
    // requests tags; signed out only clears the flag.
    LaunchedEffect(key1 = listOfSelectedTags.toList()) {

        if((isUserSignedIn && isUserSubscribed) || (isUserSignedIn && (rvNumOfCoins > 0 || pendingRvNumOfCoins > 0))){
            findAvailableTags(listOfSelectedTags, false)
        }else{
            isAvailableTagsSet = false
        }
    }

    LaunchedEffect(newAvailableTagsResponseFromApi) {

        // A null response means no usable answer, so generation must ask again for tags before it
        // can run.
        if(newAvailableTagsResponseFromApi == null){
            isAvailableTagsSet = false
            return@LaunchedEffect
        }else{
            // The flag drops before parsing, so a malformed response keeps the old allowed lists
            // but leaves the flag false.
            isAvailableTagsSet = false
            tryToParseAndAssignValues(newAvailableTagsResponseFromApi){newThemes, newGenres, newMoods, newTempos ->
                allowedMoods.clear()
                // mapNotNull drops entries that the parse could not match to an enum value, so the
                // allowed lists hold only real entries.
                allowedMoods.addAll(newMoods.mapNotNull { it })
                allowedThemes.clear()
                allowedThemes.addAll(newThemes.mapNotNull { it })
                allowedGenres.clear()
                allowedGenres.addAll(newGenres.mapNotNull { it })
                allowedTempos.clear()
                allowedTempos.addAll(newTempos.mapNotNull { it })
                isAvailableTagsSet = true
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {

        //Header Row 8%
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(.08f)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Plain remember, so an open menu closes after a configuration change.
            var isDropdownExpanded by remember {
                mutableStateOf(false)
            }
            HeaderRow(
                credit = headerCount.toString(),
                onQuestionClick = { isDropdownExpanded = true },
                onAvatarClick = onAddCoins,
                userProfilePictureUrl = userProfilePictureUrl,
                isPremium = isUserSubscribed
            )
            if (isDropdownExpanded) {
                // Buy-more closes the menu before the format flow opens, so the menu is not left
                // showing behind it.
                ShowMenu(isDropdownExpanded,
                    { isDropdownExpanded = false },
                    numOfCoinsInfo,
                    numOfCoinsPending,
                    numOfCoinsReward,
                    onBuyMoreClick = {
                        isDropdownExpanded = false
                        activateFormatFlow()
                    },)
            }
        }

        //Length Heading 16%
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(.16f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = returnLocalizedText(StringId.creation_pre_label), style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontFamily = poppinsFont(),
                    fontSize = 36.sp,
                    lineHeight = 39.sp,
                    fontWeight = FontWeight(700)
                )
            )

            //Audio Length format , use exclamation mark only for lenght name.
            Text(
                text = returnLocalizedText(selectedLengthFormat.value.labelId) + "!", style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontFamily = poppinsFont(),
                    fontSize = 36.sp,
                    lineHeight = 39.sp,
                    fontWeight = FontWeight(700)
                )
            )
        }

        //Various Tags segments 51%
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(.51f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            item { TagsScreenItemContent(selectedLengthFormat).invoke(this) }

            //Genres Row
            item {
                // The genre, mood and theme sections share listOfSelectedTags and the
                // selectedIndex counter, so their picks are numbered in one sequence and together
                // drive the available-tags request.
                with(GenreSection(returnLocalizedText, selectedGenres, allowedGenres, listOfSelectedTags, selectedIndex)) {
                    Content()
                }
            }

            //Moods Row
            MoodTagsSection(returnLocalizedText, selectedMoods, allowedMoods, listOfSelectedTags, selectedIndex)

            //Theme Row
            item {
                TagsThemeRowContent(returnLocalizedText, selectedThemes, allowedThemes, listOfSelectedTags, selectedIndex)
            }

            //Tempo Row
            TempoFilterSection(returnLocalizedText, selectedTempos, allowedTempos, isUserSignedIn, activateSignIn)(this)
        }

        //Button 10%
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(.1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The button runs the same gate chain as the host lambda. isAnyTagSelected is passed
            // for the button's own use, and the coins dialog is forwarded unchanged.
            CreateButton(
                returnLocalizedText(StringId.create_label),
                {
                    activateGenerateFunction(
                        isInternetAvailable,
                        activateNoInternetBottomSheet,
                        isUserSignedIn,
                        activateSignIn,
                        rvNumOfCoins,
                        isUserSubscribed,
                        coins,
                        pendingRvNumOfCoins,
                        activateVideoOffer,
                        activateFormatFlow,
                        headerCount,
                        showCoinsDialog,
                        findAvailableTags,
                        listOfSelectedTags,
                        selectedGenres,
                        selectedMoods,
                        selectedThemes,
                        selectedTempos,
                        activateGenerator,
                        isAvailableTagsSet,
                        allowedGenres,
                        allowedMoods,
                        allowedThemes,
                        allowedTempos,
                        selectedLengthFormat,
                        selectedFormat,
                    )
                },
                isAnyTagSelected,
                { showCoinsDialog(it) }
            )
        }
    }
}

/**
 * Either fetches available tags or starts generation. If no allowed set has been confirmed, it
 * sends a reset request and stops, so the user has to press create again once the response
 * arrives. Otherwise each selection is matched by value against its allowed list. Example:
 * selected genres [A, B] with allowed [B, C] sends only B's value. Empty results are still sent.
 */
private fun tagsScreenInvokeGeneration(
    findAvailableTags: (tags: List<SelectedTags>, isResetAction: Boolean) -> Unit,
    listOfSelectedTags: SnapshotStateList<SelectedTags>,
    selectedGenres: SnapshotStateList<APIConstants.GENRES>,
    selectedMoods: SnapshotStateList<APIConstants.MOODS>,
    selectedThemes: SnapshotStateList<APIConstants.THEMES>,
    selectedTempos: SnapshotStateList<APIConstants.TEMPO>,
    activateGenerator: (List<String>, List<String>, List<String>, List<String>, lengthFormat: Int, format: String) -> Unit,
    isAvailableMinimalTagSet: Boolean,
    allowedGenres: SnapshotStateList<APIConstants.GENRES>,
    allowedMoods: SnapshotStateList<APIConstants.MOODS>,
    allowedThemes: SnapshotStateList<APIConstants.THEMES>,
    allowedTempos: SnapshotStateList<APIConstants.TEMPO>,
    selectedLengthFormat: MutableState<APIConstants.LEGTH_FORMAT>,
    selectedFormat: MutableState<APIConstants.FILE_FORMAT>,
) {
    if (!isAvailableMinimalTagSet) {
        findAvailableTags(listOfSelectedTags, true)
        return
    }

    // Only tags that are still allowed are sent to the generator
    val genres = selectedGenres.filter { tag -> allowedGenres.any { it.value == tag.value } }
        .map { it.value }

    val moods = selectedMoods.filter { tag -> allowedMoods.any { it.value == tag.value } }
        .map { it.value }

    val themes = selectedThemes.filter { tag -> allowedThemes.any { it.value == tag.value } }
        .map { it.value }

    val tempo = selectedTempos.filter { tag -> allowedTempos.any { it.value == tag.value } }
        .map { it.value }

    // The lists go out in the order genres, themes, moods, tempo, followed by the length format's
    // Int value and the file format's String value; the positions must match what
    // activateGenerator expects.
    activateGenerator(
        genres, themes, moods, tempo, selectedLengthFormat.value.value, selectedFormat.value.value
    )
}

/**
 * Runs the checks in a fixed order, and the first matching case ends the call. No internet comes
 * first, then sign-in. Remaining reward-video coins allow generation even without a subscription.
 * Non-subscribers are then sent to a purchase or video offer, and subscribers with no header coins
 * get a dialog.
 */
private fun activateGenerateFunction(
    isInternetAvailable: Boolean,
    activateNoInternetBottomSheet: () -> Unit,
    isUserSignedIn: Boolean,
    activateSignIn: () -> Unit,
    rvNumOfCoins: Int,
    isUserSubscribed: Boolean,
    coins: Long,
    pendingRvNumOfCoins: Int,
    activateVideoOffer: () -> Unit,
    activateFormatFlow: () -> Unit,
    headerCount: Int,
    showCoinsDialog: (String) -> Unit,
    findAvailableTags: (tags: List<SelectedTags>, isResetAction: Boolean) -> Unit,
    listOfSelectedTags: SnapshotStateList<SelectedTags>,
    selectedGenres: SnapshotStateList<APIConstants.GENRES>,
    selectedMoods: SnapshotStateList<APIConstants.MOODS>,
    selectedThemes: SnapshotStateList<APIConstants.THEMES>,
    selectedTempos: SnapshotStateList<APIConstants.TEMPO>,
    activateGenerator: (List<String>, List<String>, List<String>, List<String>, lengthFormat: Int, format: String) -> Unit,
    isAvailableTagsSet: Boolean,
    allowedGenres: SnapshotStateList<APIConstants.GENRES>,
    allowedMoods: SnapshotStateList<APIConstants.MOODS>,
    allowedThemes: SnapshotStateList<APIConstants.THEMES>,
    allowedTempos: SnapshotStateList<APIConstants.TEMPO>,
    selectedLengthFormat: MutableState<APIConstants.LEGTH_FORMAT>,
    selectedFormat: MutableState<APIConstants.FILE_FORMAT>,
) {
    // Connectivity is checked first, so an offline user never reaches sign-in or any coin prompt.
    if (!isInternetAvailable) {
        activateNoInternetBottomSheet()
        return
    }

    if (!isUserSignedIn) {
        activateSignIn()
        return
    }

    // Reward-video coins take priority over the subscription check. Example: rvNumOfCoins 1 and
    // not subscribed still generates.
    if (rvNumOfCoins > 0) {
        tagsScreenInvokeGeneration(
            findAvailableTags,
            listOfSelectedTags,
            selectedGenres,
            selectedMoods,
            selectedThemes,
            selectedTempos,
            activateGenerator,
            isAvailableTagsSet,
            allowedGenres,
            allowedMoods,
            allowedThemes,
            allowedTempos,
            selectedLengthFormat,
            selectedFormat
        )
        return
    }

    // For a non-subscriber with no reward coins left, coins 0 and pending 0 open the format flow,
    // while coins 3 opens the video offer instead.
    if (!isUserSubscribed) {
        if (coins <= 0 && pendingRvNumOfCoins <= 0) {
            activateFormatFlow()
        } else {
            activateVideoOffer()
        }
        return
    }

    // Only subscribers reach this point; a headerCount of zero or less shows the dialog and then
    // opens the format flow.
    if (headerCount <= 0) {
        showCoinsDialog("You don't have enough coins, please buy some additional coins")
        activateFormatFlow()
        return
    }

    tagsScreenInvokeGeneration(
        findAvailableTags,
        listOfSelectedTags,
        selectedGenres,
        selectedMoods,
        selectedThemes,
        selectedTempos,
        activateGenerator,
        isAvailableTagsSet,
        allowedGenres,
        allowedMoods,
        allowedThemes,
        allowedTempos,
        selectedLengthFormat,
        selectedFormat
    )
}

/**
 * Parses the response as a JSON object and reads the "themes", "moods", "genres" and "tempos"
 * entries through APIConstants.parseEnumList. It hands the results to the callback in the order
 * themes, genres, moods, tempos, which differs from the AvailableTagsResponse constructor order,
 * and reads them back by property name so nothing swaps. Any exception, including the
 * ClassCastException when the top level is not an object, is swallowed and the callback is not
 * run.
 */
fun tryToParseAndAssignValues(
    newAvailableTagsResponseFromApi: String,
    setNewAvailableTags: (
        List<APIConstants.THEMES?>,
        List<APIConstants.GENRES?>,
        List<APIConstants.MOODS?>,
        List<APIConstants.TEMPO?>,
    ) -> Unit,
) {
    try {
        val jsonElement = Json.parseToJsonElement(newAvailableTagsResponseFromApi) as JsonObject

        val themes = APIConstants.parseEnumList(jsonElement["themes"], APIConstants.THEMES.values())
        val moods = APIConstants.parseEnumList(jsonElement["moods"], APIConstants.MOODS.values())
        val genres = APIConstants.parseEnumList(jsonElement["genres"], APIConstants.GENRES.values())
        val tempos = APIConstants.parseEnumList(jsonElement["tempos"], APIConstants.TEMPO.values())

        val availableTagsResponse = AvailableTagsResponse(themes, moods, genres, tempos)

        setNewAvailableTags(
            availableTagsResponse.themes,
            availableTagsResponse.genres,
            availableTagsResponse.moods,
            availableTagsResponse.tempos
        )

    } catch (_: Exception) {
        // Handle parsing errors - keep existing available tags
    }
}

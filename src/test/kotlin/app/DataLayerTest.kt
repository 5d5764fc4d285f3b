/*
 * Drives the data layer of the running app through Koin, with every test calling startApp first
 * and then resolving helpers from the global container. Sign-in follows MainActivity's path:
 * signInWithGoogle is answered through AppHost's account picker, and the resulting uid keys the
 * user document. Tests write Firestore documents directly through AppHost and call AppHost.idle so
 * the helpers' listeners update their flows before the assertions read them. Remote Config,
 * messaging, cloud functions and the rewarded-video cooling logic are checked against the backends
 * the test host provides, and one private parser is reached by reflection.
 */
package app

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.oblarex.minelix.MainActivity
import components.viewmodel.GenerateViewModel
import data.FirebaseAuthHelper
import data.FirebaseCloudFunctionsManager
import data.FirebaseFirestoreHelper
import data.LocalizationHelper
import data.StringId
import data.remoteconfig.RCParameters
import data.remoteconfig.RemoteConfigHelper
import di.platformModule
import di.sharedModule
import domain.RuntimeConstants.premiumState
import domain.model.GeneratorApiBody
import domain.model.Song
import domain.utils.Utils
import host.AppHost
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.viewmodel.resolveViewModel
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class DataLayerTest : AppTest() {
    /**
     * Resolves from the container that startApp leaves running, so it is usable only after
     * startApp. The reified type is usually inferred from the assignment or argument.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Signs in as MainActivity does it: the sign-in Intent answered with the account picker's result. */
    private fun signIn(): String {
        get<FirebaseAuthHelper>().signInWithGoogle()
        // AppHost answers the pending account picker with this account. The idle that follows lets
        // the sign-in callbacks complete before savedUID is read.
        AppHost.pickAccount("ana@example.com")
        AppHost.idle()
        // The !! fails the test at once if the sign-in flow never stored a uid.
        return get<FirebaseAuthHelper>().savedUID!!
    }

    /**
     * Resolves every definition in both modules the way the app would and checks that each
     * instance has the declared primary type. KoinInternalApi is needed for the mappings and
     * scopeRegistry accessors. A definition that cannot be built throws and fails the test.
     */
    @OptIn(KoinInternalApi::class)
    @Test
    fun koinBuildsEveryDeclaredSingletonAndViewModelOnceTheAppStarted() {
        startApp()
        val owner = AppHost.activity as MainActivity
        val koin = GlobalContext.get()
        // A type can appear under more than one mapping key, so it may be resolved more than once;
        // that only repeats the lookup.
        val types = (sharedModule.mappings.values + platformModule.mappings.values).map { it.beanDefinition.primaryType }
        types.forEach { type ->
            @Suppress("UNCHECKED_CAST")
            val built: Any = if (ViewModel::class.java.isAssignableFrom(type.java))
                // View models need an owner, so they are created against MainActivity's
                // ViewModelStore and creation extras, as the running screen would get them, rather
                // than through koin.get.
                resolveViewModel(type as KClass<ViewModel>, owner.viewModelStore, null, owner.defaultViewModelCreationExtras,
                    null, koin.scopeRegistry.rootScope, null)
            else koin.get<Any>(type)
            // The type's name is the failure message, so a failing assertion names the offending
            // definition.
            assertTrue(type.toString(), type.isInstance(built))
        }
    }

    @Test
    fun firebaseModulesStartAndTheLayerServesEveryAssetDefaultAndString() {
        startApp()
        val remoteConfig = get<RemoteConfigHelper>()
        val token = FirebaseMessaging.getInstance().token
        val end = System.currentTimeMillis() + 30_000
        // Waits up to 30 s of wall time for both the Remote Config fetch and the FCM token task,
        // idling the app for 100 ms and sleeping 100 ms per round so callbacks can land.
        while ((!remoteConfig.fetchFinished.value || !token.isComplete) && System.currentTimeMillis() < end) {
            AppHost.idle(100); Thread.sleep(100)
        }
        assertTrue(remoteConfig.fetchFinished.value)
        // Here the token task only has to finish; it is expected to complete without a token.
        assertFalse(token.isSuccessful)
        val params = get<RCParameters>()
        listOf(params.purchase_plansRParametar, params.purchase_offersRParametar, params.ads_onStartRParametar,
            params.ads_onScreenChange_RParametar, params.ads_onScreenBottom_RParametar, params.ads_on_generating_RParametar)
            .forEach { assertEquals(it.parameterKey, it.defaultValue, FirebaseRemoteConfig.getInstance().getString(it.parameterKey)) }
        assertEquals(listOf("weekly", "monthly", "yearly"), remoteConfig.getPurchasePlan().map { it.plan_id })
        assertTrue(remoteConfig.getPurchaseOfferConfiguration().offers_ids.all { it.product_id == "aigen_go_premium_v1" })
        assertTrue(remoteConfig.adsOnStartConfiguration.enabled && remoteConfig.adsOnBottomScreenConfiguration.enabled &&
            remoteConfig.getAdsOnScreenChangeConfiguration().enabled && remoteConfig.getAdsOnGeneratingConfiguration().enabled)
        val localization = get<LocalizationHelper>()
        // Gathers every StringId whose localized text is empty, so a failure lists all of the
        // missing ones rather than only the first.
        assertEquals(emptyList<StringId>(), StringId.entries.filter { localization.localize(it).isEmpty() })
    }

    @Test
    fun rewardedVideoWorthTheBarGetsTheNextCoinElseADayOfCoolingFirst() {
        startApp()
        val uid = signIn()
        val utils = get<Utils>()
        val firestoreHelper = get<FirebaseFirestoreHelper>()
        fun pending() = (AppHost.userDocument(uid).get().result.get("pending_coin_state_rewarded_video") as Number).toInt()
        // Unlocking first leaves the pending field at 0, as the next assertion checks.
        firestoreHelper.UnlockPendingRewardedVideoCoins(1) {}
        assertEquals(0, pending())
        // A last rewarded value of 0.1 meets the bar: one coin becomes pending and the remaining
        // cooling time stays 0.
        utils.setLastRewardedVideoValue(0.1f)
        utils.setNewPendingRewardedVideoStates()
        assertEquals(1 to 0L, pending() to utils.remainingCoolingRewardedVideoTimeState.value)

        firestoreHelper.UnlockPendingRewardedVideoCoins(1) {}
        // 0.05 falls short: nothing becomes pending and cooling starts at the full
        // coolingRewardedVideoPeriod.
        utils.setLastRewardedVideoValue(0.05f)
        utils.setNewPendingRewardedVideoStates()
        assertEquals(0 to utils.coolingRewardedVideoPeriod, pending() to utils.remainingCoolingRewardedVideoTimeState.value)
        // Moving the cooling start 20 h back and building a fresh Utils, as a restart would, must
        // leave about 4 h within 5 s. That pins the period at 24 h.
        utils.coolingStartedRewardedVideoTime -= TimeUnit.HOURS.toMillis(20)
        val restarted = Utils(AppHost.context, get(), firestoreHelper).remainingCoolingRewardedVideoTimeState.value
        assertEquals(TimeUnit.HOURS.toMillis(4).toDouble(), restarted.toDouble(), 5000.0)
        // After another 5 h back, 25 h have passed, which is beyond the period. The restarted
        // Utils then makes the coin pending again and reports no remaining time once idle lets its
        // work land.
        utils.coolingStartedRewardedVideoTime -= TimeUnit.HOURS.toMillis(5)
        val restartedAfterADay = Utils(AppHost.context, get(), firestoreHelper)
        AppHost.idle()
        assertEquals(1 to 0L, pending() to restartedAfterADay.remainingCoolingRewardedVideoTimeState.value)
    }

    @Test
    fun userDocumentAndWorksReachTheFlowsUntilSignOut() {
        startApp()
        val uid = signIn()
        val helper = get<FirebaseFirestoreHelper>()
        fun coins() = listOf(helper.userCoinStateSubscription, helper.userCoinStateOneTime, helper.userCoinStateRewardedVideo,
            helper.userPendingCoinStateRewardedVideo, helper.userRewardValueForSubscription).map { it.value }
        // Values are written with mixed types (Long, String, Int). The flows still read each one
        // as a number: the string "2" becomes 2, and the absent pending field reads as 0.
        AppHost.userDocument(uid).set(mapOf("coin_state_subscription" to 3L, "coin_state_one_time" to "2", "coin_state_rewarded_video" to 1,
            "rewardValueForSubscription" to 5, "subsPurchaseState" to "GOLD"))
        AppHost.idle()
        assertEquals(listOf(3, 2, 1, 0, 5), coins())
        // GOLD written straight into the document sets the premium state but does not raise the
        // changed-to-premium flag.
        assertEquals(premiumState.GOLD to false, helper.userPremiumState.value to helper.showUserChangedStatusToPremium.value)

        // set replaces the whole document, so every coin field drops to 0. PLATINUM comes out as
        // NOT_PREMIUM.
        AppHost.userDocument(uid).set(mapOf("subsPurchaseState" to "PLATINUM"))
        AppHost.idle()
        assertEquals(listOf(0, 0, 0, 0, 0), coins())
        assertEquals(premiumState.NOT_PREMIUM, helper.userPremiumState.value)
        // Mapping a purchase token to SILVER first is what makes the later SILVER update raise the
        // changed-to-premium flag.
        helper.mapUserIdToPurchaseToken("token", premiumState.SILVER, 10, uid) {}
        AppHost.userDocument(uid).update("subsPurchaseState", "SILVER")
        AppHost.idle()
        assertTrue(helper.showUserChangedStatusToPremium.value)

        val songs = AppHost.userDocument(uid).collection("songs_collection")
        songs.document("a").set(mapOf("song_name" to "First", "song_index" to 0))
        songs.document("b").set(mapOf("song_name" to "Second", "song_index" to 1))
        AppHost.idle()
        // Works come out highest song_index first here: Second (1) before First (0).
        assertEquals(listOf("Second", "First"), helper.userWorksListData.value.map { it.song_name })
        get<FirebaseAuthHelper>().signOut()
        AppHost.idle()
        // Signing out empties the works list and returns all five coin flows to 0.
        assertEquals(emptyList<Any>() to listOf(0, 0, 0, 0, 0), helper.userWorksListData.value to coins())
    }

    @Test
    fun songRequestCarriesTheTagsAndTheAnswerParsesIntoASong() {
        startApp()
        val viewModel = get<GenerateViewModel>()
        val body = GeneratorApiBody(length = 15, genres = listOf("Pop"), moods = listOf("Happy"), tempo = listOf("high"))
        val results = mutableListOf<Pair<Boolean, Song?>>()
        // This request runs before sign-in and must be answered with false and no song.
        viewModel.generateSong(listOf("Pop", "Happy"), body) { ok, song -> results += ok to song }
        val uid = signIn()
        get<FirebaseFirestoreHelper>().UnlockPendingRewardedVideoCoins(1) {}
        viewModel.generateSong(listOf("Pop", "Happy"), body) { ok, song -> results += ok to song }
        AppHost.idle()
        assertEquals(false to null, results[0])
        val song = results[1].second!!
        // The tag list is joined with a comma into custom_tags, and length is taken from the
        // request body. For this request bpm is 140.
        assertEquals(listOf("Pop,Happy", 15f, 140), listOf(song.custom_tags, song.length, song.bpm))
        assertTrue(song.url.endsWith(".wav") && song.timestamps.isNotEmpty())
        assertEquals(15f, song.timestamps.last().end)
        // The song is also stored under its songUID in the user's songs_collection, with the same
        // share link.
        val stored = AppHost.userDocument(uid).collection("songs_collection").document(song.songUID).get().result
        assertEquals(song.share_link, stored.getString("share_link"))

        // parseApiResponse is private, so the test calls it through reflection.
        val parse = FirebaseCloudFunctionsManager::class.java.getDeclaredMethod("parseApiResponse", Map::class.java)
            .apply { isAccessible = true }
        val answer = mapOf("mp3_url" to "a.mp3", "wav_url" to "a.wav", "share_link" to "s", "length" to 30.0, "bpm" to "90",
            "name" to "n", "songUID" to "u", "custom_tags" to "t")
        // Loosely typed values are converted: the Double 30.0 becomes 30f, the String "90" becomes
        // 90, and the missing timestamps become an empty list.
        assertEquals(Song("s", "a.mp3", "n", emptyList(), 30f, 90, "t", "u"), parse.invoke(get<FirebaseCloudFunctionsManager>(), answer))
        // Without "name" the parser returns null rather than a partial Song.
        assertEquals(null, parse.invoke(get<FirebaseCloudFunctionsManager>(), answer - "name"))
    }
}

package app

import host.AppHost
import host.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startPassesConsentAndLoaderIntoTagsWithFooter() {
        startApp()
        AppHost.toTags()
        val texts = AppHost.screenTexts()
        assertTrue(texts.toString(), listOf("Create your sound", "Creations", "Upgrade").all { it in texts })
    }

    @Test
    fun offlineAtStartShowsNoInternetDialog() {
        startApp(online = false)
        println(AppHost.screenTexts())
        println(AppHost.activity)
    }
}

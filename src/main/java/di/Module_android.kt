/*
 * Registers the Android implementations of the app's data, billing, ads, networking and utility
 * classes with Koin so other code can inject them. Each singleOf entry builds its class through
 * the constructor reference and resolves every parameter from the loaded Koin modules, so a
 * parameter type with no definition fails only when that class is first requested. Declaration
 * order here does not matter, because lookups happen at creation time.
 */
package di

import com.currencyconv.currencyconverter.CurrencyConversionHelper
import data.ActivityContextHelper
import data.AppFlowHelper
import data.BackPressHandler
import data.ConnectionHelper
import data.FirebaseAuthHelper
import data.FirebaseCloudFunctionsManager
import data.FirebaseFirestoreAuthMediatorHelper
import data.FirebaseFirestoreHelper
import data.FirebaseManager
import data.LocalCacheHelper
import data.LocalizationHelper
import data.ToastHelper
import data.ads.admob.AdsManager
import data.ads.admob.AdsRevenueHelper
import data.billing.BillingClientLifecycle
import data.billing.BillingHelper
import data.billing.PurchaseMapperManager
import data.custom.composables.CustomComposableProvider
import data.events.AppEventsHelper
import data.remoteconfig.RCParameters
import data.remoteconfig.RemoteConfigHelper
import dependancies.DBClient
import domain.io.FileUtils
import domain.music_player.MusicService
import domain.network.DownloadFileClient
import domain.network.createHttpClient
import domain.permissions.PermissionManager
import domain.usersettings.UserSettingsHelper
import domain.utils.Utils
import io.ktor.client.engine.okhttp.OkHttp
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val platformModule =
    module(false) {
        singleOf(::DBClient)
        singleOf(::FirebaseCloudFunctionsManager)
        singleOf(::FirebaseAuthHelper)
        singleOf(::MusicService)
        singleOf(::FirebaseManager)
        singleOf(::ToastHelper)
        singleOf(::LocalCacheHelper)
        singleOf(::BillingClientLifecycle)
        singleOf(::BillingHelper)
        singleOf(::FirebaseFirestoreHelper)
        singleOf(::FirebaseFirestoreAuthMediatorHelper)
        singleOf(::LocalizationHelper)
        singleOf(::ActivityContextHelper)
        // Unlike the singletons, factory builds a fresh Ktor client with an OkHttp engine on every
        // request, and a singleton that takes one keeps the client it received when it was built.
        factory { createHttpClient(OkHttp.create()) }
        singleOf(::DownloadFileClient)
        singleOf(::FileUtils)
        singleOf(::PermissionManager)
        singleOf(::PurchaseMapperManager)
        singleOf(::UserSettingsHelper)
        singleOf(::BackPressHandler)
        singleOf(::AppFlowHelper)
        singleOf(::AdsManager)
        singleOf(::RCParameters)
        singleOf(::RemoteConfigHelper)
        singleOf(::AppEventsHelper)
        singleOf(::Utils)
        singleOf(::AdsRevenueHelper)
        singleOf(::CurrencyConversionHelper)
        singleOf(::ConnectionHelper)
        singleOf(::CustomComposableProvider)
    }

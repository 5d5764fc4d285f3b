/*
 * Declares a Koin module that registers one download client as a singleton and thirteen view
 * models, each built from its constructor reference with its parameters resolved from the
 * container. It has to be loaded into Koin before any of these types is requested.
 */
package di

import components.viewmodel.AccountDetailsViewModel
import components.viewmodel.AppViewModel
import components.viewmodel.DeleteAccViewModel
import components.viewmodel.EntryFullscreenAdViewModel
import components.viewmodel.GenerateViewModel
import components.viewmodel.GeneratedSongViewModel
import components.viewmodel.GoProViewModel
import components.viewmodel.LoaderViewModel
import components.viewmodel.MusicPlayerViewModel
import components.viewmodel.MyWorksViewModel
import components.viewmodel.PermissionsViewModel
import components.viewmodel.SubsDetailsViewModel
import components.viewmodel.UserProfileViewModel

import domain.network.DownloadFileClient

import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val sharedModule = module {
    // singleOf builds this client once, on first request, and gives the same instance to every
    // later consumer.
    singleOf(::DownloadFileClient)
    // viewModelOf creates one instance per ViewModel owner, which is then kept for that owner; a
    // constructor parameter with no matching definition fails when the view model is resolved.
    viewModelOf(::GenerateViewModel)
    viewModelOf(::MyWorksViewModel)
    viewModelOf(::GoProViewModel)
    viewModelOf(::UserProfileViewModel)
    viewModelOf(::MusicPlayerViewModel)
    viewModelOf(::GeneratedSongViewModel)
    viewModelOf(::AccountDetailsViewModel)
    viewModelOf(::DeleteAccViewModel)
    viewModelOf(::AppViewModel)
    viewModelOf(::SubsDetailsViewModel)
    viewModelOf(::PermissionsViewModel)
    viewModelOf(::LoaderViewModel)
    viewModelOf(::EntryFullscreenAdViewModel)
}

/*
 * Chooses dark or light theming from the user's setting, deferring to the system setting when it
 * is SystemDefault, then draws app() centered on a full-screen themed background inside AppTheme.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import domain.usersettings.SystemThemeType
import domain.usersettings.UserSettingsHelper
import domain.utils.CommonUtils
import ui.theme.AppTheme

@Composable
fun App(
	userSettingsHelper: UserSettingsHelper
) {

	val isThemeDark = if (userSettingsHelper.activeSystemTheme == SystemThemeType.SystemDefault) {
		isSystemInDarkTheme()
	}
	else {
		// Any explicit setting other than Dark gives the light theme.
		userSettingsHelper.activeSystemTheme == SystemThemeType.Dark
	}

	AppTheme(
		isThemeDark
	) {
		Box(
			modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
			contentAlignment = Alignment.Center,
		) {
			app()
		}
	}
}

fun resetAllSelectedTags() {
	// Only raises the shared flag; nothing is reset inside this function.
	CommonUtils.resetAllSelectedTags = true
}

/*
 * Holds the SharedPreferences key under which UserSettingsHelper stores the theme choice.
 */
package domain.usersettings

const val USER_THEME_KEY = "USER_THEME_KEY"

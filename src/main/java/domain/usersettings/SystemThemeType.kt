/*
 * Lists the three theme choices; each constant's name is what gets stored.
 */
package domain.usersettings

enum class SystemThemeType {
    SystemDefault,
    Dark,
    Light
}

/*
 * The four targets a set-as operation can apply to, as carried by SetAsState.
 */
package domain.setas

enum class SetAsType {
    RINGTONE,
    NOTIFICATION,
    ALARM,
    CONTACT
}

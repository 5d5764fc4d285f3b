/*
 * Backends that logEvent and logFtuEvent in AppEventsHelper dispatch each event to.
 */
package data.events

enum class AnalyticsType{
    Firebase,
    Flurry,
    AppsFlyer,
    Facebook
}

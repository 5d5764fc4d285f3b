/*
 * Holds the AppsFlyer app ID as a single compile-time string constant.
 */
package data

object TemplateConstants {
    const val APPS_FLYER_ID = "YOUR_APPS_FLYER_ID"
}

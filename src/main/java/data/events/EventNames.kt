/*
 * Event names passed as eventName; each value equals its constant name, and logEvent's one-time
 * preference key is built from it.
 */
package data.events

object EventNames {
    const val ftue1 = "ftue1"
    const val ui_create = "ui_create"
    const val ui_footer = "ui_footer"
    const val ui_profile = "ui_profile"
    const val ui_creations = "ui_creations"
    const val ui_go_premium = "ui_go_premium"
    const val ads_impression = "ads_impression"
    const val iap_purchase = "iap_purchase"
    const val credit_earned = "credit_earned"
    const val credit_spent = "credit_spent"
    const val credit_balance = "credit_balance"
    const val ltv_total = "ltv_total"
}

/*
 * Strings used as ParameterObject keys or values. Most values equal their constant names. Five of
 * them carry a numbered prefix instead, 001 to 005, spread through the object out of number order.
 * A changed value changes what the backends receive, and it also changes any one-time key that
 * logFtuEvent builds from a first parameter.
 */
package data.events

object ParameterEventNames {
    //placement
    const val placement = "placement"

    const val source = "source"
    //ad format
    const val ad_format = "ad_format"
    //ad unit id
    const val ad_unit_id = "ad_unit_id"
    //btn
    const val btn = "btn"
    const val length = "length"
    //Genre
    const val genre = "genre"
    //theme
    const val theme = "theme"
    //moods
    const val moods = "moods"
    //tempo
    const val tempo = "tempo"
    const val time= "time"
    //usage
    const val usage = "usage"
    // subscription
    const val subscription = "subscription"
    //credits
    const val credits = "credits"
    //product_id
    const val product_id = "product_id"

    /**
     * Numbered 004 but declared before 001, 002, 003 and 005 further down.
     */
    const val ad_impression = "004_ad_impression"
    //IAP Type / Product type
    const val iap_type = "iap_type"
    //Product plan
    const val product_plan = "product_plan"
    //product offer
    const val product_offer = "product_offer"
    //durable
    const val durable = "durable"

    const val upgrade = "upgrade"

    const val profile = "profile"

    const val create = "create"

    const val creations = "creations"

    /**
     * First of the consecutive prefixed values; 004 sits higher up.
     */
    const val loading_scr = "001_loading_scr"

    const val intro_screens = "002_intro_screens"

    const val go_premium = "003_go_premium"

    const val main_screen = "005_main_screen"

    const val set_as = "set_as"

    const val value = "value"

    const val ftu_steps = "ftu_steps"

    const val ftu_time_spent = "ftu_time_spent"

    const val user_property = "user_property"

}

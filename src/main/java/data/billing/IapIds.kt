/*
 * Holds the product ids the billing code matches against; each constant's value equals its name.
 */
package data.billing

object IapIds {
    const val credits_pack_0 = "credits_pack_0"
    const val credits_pack_1 = "credits_pack_1"
    const val credits_pack_2 = "credits_pack_2"
    const val credits_pack_3 = "credits_pack_3"
    const val credits_pack_4 = "credits_pack_4"
    const val credits_pack_5 = "credits_pack_5"
    const val aigen_go_premium_v1 = "aigen_go_premium_v1"
}

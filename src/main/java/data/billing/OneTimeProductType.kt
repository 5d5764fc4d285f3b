/*
 * Numbers one-time credit packs by index, with NONE at 0 and packs from 1.
 */
package data.billing

import androidx.annotation.Keep

@Keep
enum class OneTimeProductType(val index: Int) {
    NONE(0),
    CREDITS_0(1), //10
    CREDITS_1(2), //50
    CREDITS_2(3),// 100
    CREDITS_3(4),// 300
    CREDITS_4(5),// 500
    CREDITS_5(6) // 800
}

// Stand-in for AdMob's RewardItem: the reward that a RewardedAd stand-in grants.
package com.google.android.gms.ads.rewarded

class RewardItem(val amount: Int, val type: String)

/*
 * Firebase user properties, each with the name sent to Firebase. AppEventsHelper overwrites
 * TotalRevenue directly and adds up the others in preferences keyed by entry name, so an entry
 * name is also a storage key.
 */
package data.events

enum class UserPropertyType(val propertyName: String) {
    TotalRevenue("total_rev_property"),
    EngageTotalTimeSpent("engage_total_time_spend"),
    EngageSessionDuration("engage_session_duration"),
    Engage_ad_viewer("engage_ad_viewer"),
    EngageRewordedWatch("engage_rewarded_watched"),
    EngageRWIWatch("engage_rwi_watched"),
    EngageContentSets("engage_content_sets"),
    Engage_buyer("engage_buyer"),
    EngagePossibleChurn("engage_possible_churn"),
    UISessionNumber("ui_session_number"),
    UITimeSpentInModule("ui_time_spent_module"),
    AdGroupInstallUsers("ad_group_install_users"),
    AdGroupRetargetUsers("ad_group_retarget_users"),
    TotalYandexAdRevenue("total_ya_ads_rev"),
    IsUserPremium("isUserPremium"),
    UsersAdGroup("users_ad_group"),
    UsersAdCampaignName("users_ad_campaign"),
    EngageUserReview("engage_user_review");

    /**
     * Searches the entries in order and throws NoSuchElementException when no propertyName
     * matches; "engage_buyer" yields Engage_buyer.
     */
    companion object {
        // Looks up the entry by its property name
        fun valueOf(type: String): UserPropertyType = values().first { it.propertyName == type }
    }
}

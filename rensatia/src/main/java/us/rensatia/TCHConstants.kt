/*
 * App-wide constants. These are one channel and stream id pair plus the string keys for values put
 * into and read from bundles, grouped by product, subscription, profile and court item details.
 */
package us.rensatia

object TCHConstants {

    /**
     * Compile-time constants are inlined into each caller, so a change takes effect only where
     * callers are recompiled.
     */
    const val MVPD_CHANNEL_ID = 893
    const val MVPD_STREAM_ID = 1641153

    /**
     * Each key's string value is what gets stored, not the Kotlin name. Renaming a constant is
     * harmless, but changing a string breaks any place that still writes or reads the old literal.
     */
    object BundleKeys {

        const val OpenFromPaymentDetailsKey = "openFromPaymentDetails"
        const val UserHasRegisteredKey = "userHasRegistered"
        const val ProductDetailsKey = "productDetailsKey"
        const val ProductIdKey = "productId"
        const val VideoId = "video_id"
        const val PageId = "page_id"
        const val Screen = "screen"
        const val ChannelId = "channel_id"

        // Subscription Details
        const val SubscriptionDetailsKey = "subscription_details_key"
        const val SubscriptionWebGetawayUrl = "subscription_web_getaway_url"
        const val SubscriptionHistoryItems = "subscription_history_items"
        const val SubscriptionName = "subscription_name"
        const val SubscriptionNextBillingDate = "subscription_next_billing_date"
        const val SubscriptionNextBillingAmount = "subscription_next_billing_amount"
        const val SubscriptionPaymentMethod = "subscription_payment_method"
        const val SubscriptionBillingOption = "subscription_billing_option"
        const val SubscriptionAutoRenewStatus = "subscription_auto_renew_status"
        const val SubscriptionUserPremium = "subscription_user_premium"

        // Profile Details
        const val ProfileDetailsKey = "profile_details_key"
        const val ProfileFirstName = "profile_first_name"
        const val ProfileLastName = "profile_last_name"
        const val ProfileEmail = "profile_email"
        const val ProfileZipCode = "profile_zip_code"

        // Court item
        const val CourtItemKey = "court_item_key"
        /**
         * Besides the whole court item, its court name, tournament name and date each have their
         * own keys, so they can also be passed one by one.
         */
        const val CourtItem = "court_item"
        const val CourtName = "court_name"
        const val CourtTournamentName = "court_tournament_name"
        const val CourtTournamentDate = "court_tournament_date"
        const val ItemHelpUrl = "item_help_url"
        const val FromPlayer = "from_player"
    }
}

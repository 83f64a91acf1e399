/*
 * Holds the string keys under which the app stores and reads values such as the home page id, an
 * OTT token and MVPD sign-in details.
 */
package us.rensatia.domain.constants

object TCHDomainConstants {

    /**
     * Each key must be a distinct string, since two entries that share a string would read and
     * overwrite the same stored value.
     */
    object StoreKeys {

        const val HOME_PAGE_ID = "home_page_id"
        const val OTTToken = "ott_token"

        const val MVPD_AUTHENTICATED = "mvpd_authenticated"
        const val MVPD_USER_ID = "mvpd_user_id"
        const val MVPD_PROVIDER_ID = "mvpd_provider_id"
        const val MVPD_DISPLAY_NAME = "mvpd_display_name"
        const val MVPD_LOGO = "mvpd_logo"
        const val MVPD_TOKEN = "mvpd_token"
        const val MVPD_HAS_PLUS_ENTITLEMENTS = "mvpd_has_plus_entitlements"

        const val USER_UPDATED_PROFILE = "user_updated_profile"

        const val CleengUserId = "cleeng_user_id"

    }

}

/*
 * Holds the API section of a theme response as a plain data object. Most fields are strings read
 * straight from JSON, with nested objects for the subscription pages, account, theme styling,
 * feature flags and page settings. Outside deserialization, the only fields this class lets
 * callers replace are page settings, features, ixlelor and the city auto-select holder. Features
 * and CityAutoSelect are nested types here and are created eagerly, so their getters return an
 * object before any setter runs.
 */
package com.drabelix.sinclairapi.data.response.theme;

import com.drabelix.sinclairapi.data.response.account.Account;
import com.drabelix.sinclairapi.data.response.theme.settings.PageSettings;
import com.drabelix.sinclairapi.data.response.theme.subscription.MarketingPageModel;

import java.util.List;

/**
 * ThemeResponse is read through Gson annotations, so Gson binds the JSON keys to these field
 * names, not to the getter names. That is why the fields keep snake_case and mixed case such as
 * GA_id; renaming a field silently leaves its value null.
 */
public class ThemeAPI {

    private String channel_list;
    private String channel_info;
    private String channel_status;
    private String station_selection;
    private String register_tos;
    private String nav;
    /**
     * Unlike the other subscription entries, the promo is a nested object, so its JSON value must
     * be an object rather than a plain string.
     */
    private MarketingPageModel subscribe_promo;
    private String subscription_mobile_text;
    private String subscription_promo_text;
    /**
     * The getters for the section fields add an underscore the fields lack, e.g.
     * getSubscription_section_4_price reads subscription_section4_price. Rename the field only if
     * the JSON key changes too.
     */
    private String subscription_section4_price;
    private String subscription_section4_title;
    private String subscription_section3_text;
    private String subscription_section3_title;
    private String subscription_section2_text;
    private String subscription_section2_title;
    private String subscription_generic_text;
    private String purchase_screen_text;
    private String subscription_title_text;
    private String preview_end_text;
    private String preview_mvpd_end_text;
    private String preview_end_promo_text;
    private String preview_end_title_text;
    private String sign_in_text;
    private String forgot_password_text;
    private String reset_password_text;
    private String account_creation_text;
    private String account_creation_error_text;
    private String chromecast_id;
    private String mvpd_requestorID;
    private String mvpd_channelID;
    private String mvpd_channelDetails;
    private String mvpd_url;
    private String mvpd_auth;
    private String mvpd_authn;
    private String mvpd_checkauthn;
    private String mvpd_regcode;
    private String mvpd_logout;
    private String mvpd_auth_screen_tv;
    private String mvpd_auth_screen_app;
    private String cleeng_getAccessStatus;
    private String cleeng_entitlements;
    private String firebase_refreshToken;
    private String firebase_authUser;
    private String firebase_resetPassword;
    private String firebase_verifyToken;
    private String firebase_createUser;
    private String cleeng_registerCustomer;
    private String cleeng_getPurchaseOption;
    private String cleeng_getSubscriptionOffer;
    private String cleeng_receipt;
    private String cleeng_listCustomerSubscriptions;
    private String cleeng_generateCustomerToken;
    private String upnext_text;
    /**
     * Stored as text, so callers must parse it and handle null when the key is absent or
     * non-numeric text.
     */
    private String upnext_delay_seconds;
    private String upnext_url;
    /**
     * Also text, not a number; the same parsing and null handling applies as for
     * upnext_delay_seconds.
     */
    private String userSessionMax_minutes;
    private String version;
    private String cust_params_extras;
    private String vmap_generator;
    private String liveramp_collector;
    private String video_events_track;
    private String livestream_events_track;
    /**
     * A primitive int, unlike the other timing values, so a missing key leaves 0 rather than null.
     */
    private int epg_dismissal_delay_seconds;
    private String nav_city_auto_select;
    private com.drabelix.sinclairapi.data.response.theme.subscription.Subscribe subscribe;
    /**
     * Null, not an empty list, when the key is absent, so callers that iterate it must check for
     * null first.
     */
    private List<String> postURLprefix;
    private Account account;
    private Theme theme;
    /**
     * A missing key leaves this false, so trials count as off unless the JSON enables them.
     */
    private boolean subscription_enable_trial;
    /**
     * Built through the no-argument constructor, as Gson does when one exists, this keeps the
     * default object when the key is missing, with every flag false.
     */
    private Features features = new Features();
    private Ixlelor ixlelor;
    /**
     * Same eager default as features; a missing key leaves a holder whose timer is 0.
     */
    private CityAutoSelect city_auto_select = new CityAutoSelect();
    /**
     * Bound to the JSON key spelled exactly GA_id, including its case.
     */
    private String GA_id;
    /**
     * Bound to the JSON key settings, though its accessors are named getPageSettings and
     * setPageSettings.
     */
    private PageSettings settings;

    public String getChannel_list() {
        return channel_list;
    }

    public String getChannel_info() {
        return channel_info;
    }

    public String getChannel_status() {
        return channel_status;
    }

    public String getStation_selection() {
        return station_selection;
    }

    public String getRegister_tos() {
        return register_tos;
    }

    public String getNav() {
        return nav;
    }

    public MarketingPageModel getSubscribe_promo() {
        return subscribe_promo;
    }

    public String getSubscription_mobile_text() {
        return subscription_mobile_text;
    }

    public String getSubscription_promo_text() {
        return subscription_promo_text;
    }

    public String getSubscription_section_4_price() {
        return subscription_section4_price;
    }

    public String getSubscription_section_4_title() {
        return subscription_section4_title;
    }

    public String getSubscription_section_3_text() {
        return subscription_section3_text;
    }

    public String getSubscription_section_3_title() {
        return subscription_section3_title;
    }

    public String getSubscription_section_2_text() {
        return subscription_section2_text;
    }

    public String getSubscription_section_2_title() {
        return subscription_section2_title;
    }

    public String getSubscription_generic_text() {
        return subscription_generic_text;
    }

    public String getPurchase_screen_text() {
        return purchase_screen_text;
    }

    public String getSubscription_title_text() {
        return subscription_title_text;
    }

    public String getPreview_end_text() {
        return preview_end_text;
    }

    public String getPreview_mvpd_end_text() {
        return preview_mvpd_end_text;
    }

    public String getPreview_end_promo_text() {
        return preview_end_promo_text;
    }

    public String getPreview_end_title_text() {
        return preview_end_title_text;
    }

    public String getSign_in_text() {
        return sign_in_text;
    }

    public String getForgot_password_text() {
        return forgot_password_text;
    }

    public String getReset_password_text() {
        return reset_password_text;
    }

    public String getAccount_creation_text() {
        return account_creation_text;
    }

    public String getAccount_creation_error_text() {
        return account_creation_error_text;
    }

    public String getChromecast_app_id() {
        return chromecast_id;
    }

    public String getMvpd_requestorID() {
        return mvpd_requestorID;
    }

    public String getMvpd_channelID() {
        return mvpd_channelID;
    }

    public String getMvpd_channelDetails() {
        return mvpd_channelDetails;
    }

    public String getMvpd_url() {
        return mvpd_url;
    }

    public String getMvpd_auth() {
        return mvpd_auth;
    }

    public String getMvpd_authn() {
        return mvpd_authn;
    }

    public String getMvpd_checkauthn() {
        return mvpd_checkauthn;
    }

    public String getMvpd_regcode() {
        return mvpd_regcode;
    }

    public String getMvpd_logout() {
        return mvpd_logout;
    }

    public String getMvpd_auth_screen_tv() {
        return mvpd_auth_screen_tv;
    }

    public String getMvpd_auth_screen_app() {
        return mvpd_auth_screen_app;
    }

    public String getCleengEntitlements() {
        return cleeng_entitlements;
    }

    public String getCleeng_getAccessStatus() {
        return cleeng_getAccessStatus;
    }

    public String getFirebase_authUser() {
        return firebase_authUser;
    }

    public String getFirebase_resetPassword() {
        return firebase_resetPassword;
    }

    public String getFirebase_verifyToken() {
        return firebase_verifyToken;
    }

    public String getFirebase_createUser() {
        return firebase_createUser;
    }

    public String getFirebase_refreshToken() {
        return firebase_refreshToken;
    }

    public String getCleeng_getPurchaseOption() {
        return cleeng_getPurchaseOption;
    }

    public String getCleeng_getSubscriptionOffer() {
        return cleeng_getSubscriptionOffer;
    }

    public String getCleeng_receipt() {
        return cleeng_receipt;
    }

    public String getCleengListCustomerSubscriptions() {
        return cleeng_listCustomerSubscriptions;
    }

    public String getCleeng_registerCustomer() {
        return cleeng_registerCustomer;
    }

    public String getCleeng_generateCustomerToken() {
        return cleeng_generateCustomerToken;
    }

    public String getUpnext_text() {
        return upnext_text;
    }

    /**
     * Lets callers swap in page settings after parsing; passing null clears them.
     */
    public void setPageSettings(PageSettings settings) {
        this.settings = settings;
    }

    public PageSettings getPageSettings() {
        return settings;
    }

    public String getUpnext_delay_seconds() {
        return upnext_delay_seconds;
    }

    public String getUpnext_url() {
        return upnext_url;
    }

    public String getUserSessionMax_minutes() {
        return userSessionMax_minutes;
    }

    public String getVersion() {
        return version;
    }

    public String getCust_params_extras() {
        return cust_params_extras;
    }

    public String getVmap_generator() {
        return vmap_generator;
    }

    public String getLiveramp_collector() {
        return liveramp_collector;
    }

    public String getVideo_events_track() {
        return video_events_track;
    }

    public String getLivestream_events_track() {
        return livestream_events_track;
    }

    public int getEpg_dismissal_delay_seconds() {
        return epg_dismissal_delay_seconds;
    }

    public String getNav_city_auto_select() {
        return nav_city_auto_select;
    }

    public com.drabelix.sinclairapi.data.response.theme.subscription.Subscribe getSubscribe() {
        return subscribe;
    }

    public List<String> getPostURLprefix() {
        return postURLprefix;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isSubscription_enable_trial() {
        return subscription_enable_trial;
    }

    public Features getFeatures() {
        return features;
    }

    /**
     * Passing null here makes getFeatures return null, which removes the guarantee from the eager
     * default.
     */
    public void setFeatures(Features features) {
        this.features = features;
    }

    public CityAutoSelect getCity_auto_select() {
        return city_auto_select;
    }

    public void setCity_auto_select(CityAutoSelect city_auto_select) {
        this.city_auto_select = city_auto_select;
    }

    public void setIxlelor(Ixlelor ixlelor) {
        this.ixlelor = ixlelor;
    }

    public String getGA_id() {
        return GA_id;
    }

    public Ixlelor getIxlelor() {
        return ixlelor;
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * Every flag is a primitive boolean and defaults to false. The getters that return Boolean box
     * these values, so those getters never return null.
     */
    public static class Features {
        private boolean cleeng;
        private boolean mvpd;
        private boolean city_auto_select;
        private boolean spoiler_prevention;
        private boolean ixlelor;

        /**
         * The parameter is a boxed Boolean stored in a primitive field, so passing null throws
         * NullPointerException on unboxing. The same holds for setMvpd and setCity_auto_select.
         */
        public void setCleeng(Boolean cleeng) {
            this.cleeng = cleeng;
        }

        public void setMvpd(Boolean mvpd) {
            this.mvpd = mvpd;
        }

        public void setCity_auto_select(Boolean city_auto_select) {
            this.city_auto_select = city_auto_select;
        }

        /**
         * Takes a primitive, so unlike the three setters above it cannot receive null.
         */
        public void setSpoiler_prevention(boolean spoiler_prevention) {
            this.spoiler_prevention = spoiler_prevention;
        }

        public void setIxlelor(boolean ixlelor) {
            this.ixlelor = ixlelor;
        }

        public Boolean getCleeng() {
            return cleeng;
        }

        public Boolean getMvpd() {
            return mvpd;
        }

        public Boolean getCity_auto_select() {
            return city_auto_select;
        }

        /**
         * The only getter here named getIs, so code that finds it by name must use that exact
         * spelling.
         */
        public boolean getIsSpoiler_prevention() {
            return spoiler_prevention;
        }

        public boolean isIxlelor() {
            return ixlelor;
        }
    }

    /**
     * Holds a single integer timer that is 0 unless set or read from JSON; its unit is not stated
     * in this code.
     */
    public static class CityAutoSelect {
        private int timer;

        public int getTimer() {
            return timer;
        }

        public void setTimer(int timer) {
            this.timer = timer;
        }
    }
}

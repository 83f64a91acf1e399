/*
 * Holds theme configuration as a mutable bean: service endpoint strings, UI text, timing values,
 * feature flags in the nested Features class, and references to response objects such as Account,
 * Subscribe and PageSettings. Values go in through the setters and come out through the getters.
 * copyTo pushes most of them into another instance and hands the flag copy to Features.copyTo.
 * Nothing is validated or defaulted here except features, which starts as a fresh Features object,
 * so every other reference field starts null, ints start at 0 and booleans start false until set.
 */
package com.drabelix.dal.model.theme;

import com.drabelix.sinclairapi.data.response.account.Account;
import com.drabelix.sinclairapi.data.response.theme.Ixlelor;
import com.drabelix.sinclairapi.data.response.theme.settings.PageSettings;
import com.drabelix.sinclairapi.data.response.theme.subscription.MarketingPageModel;
import com.drabelix.sinclairapi.data.response.theme.subscription.Subscribe;

import java.util.List;

public class ThemeAPIModel {

	/**
	 * copyTo never touches this field, so a target keeps whatever account it already held.
	 */
	private Account account;
	private Ixlelor ixlelor;
	private Subscribe subscribe;
	/**
	 * Built at construction so copyTo can write straight into the target's getFeatures() result;
	 * after setFeatures(null) on either the source or the target, copyTo throws
	 * NullPointerException at the Features step.
	 */
	private Features features = new Features();

	private String navigation;

	/**
	 * The app variant is copied by copyTo but mvpd_auth_screen_tv below is not, so a copy keeps
	 * its own TV value.
	 */
	private String mvpd_auth_screen_app;
	private String mvpd_auth_screen_tv;
	private String mvpd_auth;
	private String mvpd_channelID;
	private String mvpd_requestorID;
	private String mvpd_channelDetails;
	private String mvpd_registrationCode;
	private String mvpd_url;

	/**
	 * copyTo copies all seven camel-case cleeng strings here, and also the two underscore-named
	 * ones below.
	 */
	private String cleengGenerateCustomerToken;
	private String cleengRegisterCustomer;
	private String cleengGetAccessStatus;
	private String cleengGetPurchaseOption;
	private String cleengGetSubscriptionOffer;
	private String cleengReceipt;
	private String cleengTermsLink;

	private String cleeng_entitlements;
	private String cleeng_listCustomerSubscriptions;

	/**
	 * Stored as an int, so an unset value reads as 0, while the neighbouring upnext_delay_seconds
	 * is kept as a string and passed through copyTo without parsing.
	 */
	private int epgDismissalDelaySeconds;
	private String upnext_url;
	private String upnext_text;
	private String upnext_delay_seconds;


	/**
	 * Reached through getPageSettings and setPageSettings rather than settings-named accessors;
	 * copyTo makes the target share the same PageSettings object.
	 */
	private PageSettings settings;
	/**
	 * Defaults to 0 when never set; copyTo carries it across as a plain int.
	 */
	private int city_auto_select_timer;
	/**
	 * Exposed as getChromecast_app_id and setChromecast_app_id, and left out of copyTo.
	 */
	private String chromecast_id;

	private String preview_end_text;
	private String subscription_generic_text;
	private String account_creation_text;
	private String account_creation_error_text;
	private String preview_mvpd_end_text;
	private String forgot_password_text;
	private String reset_password_text;
	private String purchase_screen_text;
	private String sign_in_text;
	private String preview_end_promo_text;
	/**
	 * copyTo does not transfer the section 2 to 4 titles, texts and price,
	 * subscription_title_text, subscription_promo_text or preview_end_title_text; it copies every
	 * other field in this text block.
	 */
	private String subscription_section_2_title;
	private String subscription_section_2_text;
	private String subscription_section_3_title;
	private String subscription_section_3_text;
	private String subscription_section_4_title;
	private String subscription_section_4_price;
	private String subscription_title_text;
	private String subscription_promo_text;
	/**
	 * Primitive, so it reads false until set; copyTo reads it through isSubscription_enable_trial.
	 */
	private boolean subscription_enable_trial;
	private String subscription_mobile_text;
	private String preview_end_title_text;

	/**
	 * copyTo hands over this reference itself, so both models point at one MarketingPageModel.
	 */
	private MarketingPageModel marketingPageModel;

	private String custparamsextras;
	private String googleAnalyticsTrackingId;

	private String vmap_generator;

	/**
	 * copyTo and setPostURLprefix store the list reference as given, so after a.copyTo(b) the call
	 * b.getPostURLprefix() returns the same list as a's, and an element added through one is seen
	 * through the other.
	 */
	private List<String> postURLprefix;

	/**
	 * vmap_generator above, these two tracking strings and liveramp_collector are outside copyTo;
	 * a target keeps its previous values for them.
	 */
	private String livestream_events_track;
	private String video_events_track;

	/**
	 * copyTo transfers all three channel strings but not liveramp_collector.
	 */
	private String channelInfo;
	private String channelStatus;
	private String channelList;
	private String liveramp_collector;

	/**
	 * copyTo copies all five firebase strings.
	 */
	private String firebaseCreateUser;
	private String firebaseAuthUser;
	private String firebaseResetPassword;
	private String firebaseRefreshToken;
	private String firebaseVerifyToken;

	private String register_tos;
	/**
	 * Held as text, not a number; no parsing happens in this class.
	 */
	private String userSessionMaxMinutes;


	/**
	 * Copies this model's values into $model, one setter at a time. Strings, ints and booleans are
	 * assigned directly. Subscribe, MarketingPageModel, Ixlelor, PageSettings and the
	 * postURLprefix list are handed over as references. $model must be non-null and must hold a
	 * non-null Features object. Any field the method never sets on $model, such as account, keeps
	 * its prior value there.
	 */
	public ThemeAPIModel copyTo(ThemeAPIModel $model) {
		// Each copied value overwrites the target's, null included, so copying from a partly
		// filled model clears fields the target had set.
		$model.setCustparamsextras(getCustparamsextras());
		// Flags are written into the Features object the target already owns rather than replacing
		// it, so anyone holding $model.getFeatures() sees the new flags.
		getFeatures().copyTo($model.getFeatures());
		// Worked case: with a.navigation = "menu" and b.navigation = "old", a.copyTo(b) leaves
		// b.navigation = "menu"; a null a.navigation would set b's to null as well.
		$model.setNavigation(getNavigation());

		$model.setChannelInfo(getChannelInfo());
		$model.setChannelStatus(getChannelStatus());
		$model.setChannelList(getChannelList());

		$model.setPostURLprefix(getPostURLprefix());

		$model.setFirebaseCreateUser(getFirebaseCreateUser());
		$model.setFirebaseAuthUser(getFirebaseAuthUser());
		$model.setFirebaseResetPassword(getFirebaseResetPassword());
		$model.setFirebaseRefreshToken(getFirebaseRefreshToken());
		$model.setFirebaseVerifyToken(getFirebaseVerifyToken());

		$model.setCleengRegisterCustomer(getCleengRegisterCustomer());
		$model.setCleengGenerateCustomerToken(getCleengGenerateCustomerToken());
		$model.setCleengGetAccessStatus(getCleengGetAccessStatus());
		$model.setCleengGetPurchaseOption(getCleengGetPurchaseOption());
		$model.setCleengGetSubscriptionOffer(getCleengGetSubscriptionOffer());
		$model.setCleengReceipt(getCleengReceipt());
		$model.setCleengTermsLink(getCleengTermsLink());

		$model.setGoogleAnalyticsTrackingId(getGoogleAnalyticsTrackingId());
		$model.setRegister_tos(getRegister_tos());

		// Text Setters
		$model.setPreview_end_text(getPreview_end_text());
		$model.setSubscription_generic_text(getSubscription_generic_text());
		$model.setAccount_creation_text(getAccount_creation_text());
		$model.setAccount_creation_error_text(getAccount_creation_error_text());
		$model.setReset_password_text(getReset_password_text());
		$model.setPurchase_screen_text(getPurchase_screen_text());
		$model.setSign_in_text(getSign_in_text());
		$model.setPreview_mvpd_end_text(getPreview_mvpd_end_text());

		$model.setMvpd_auth_screen_app(getMvpd_auth_screen_app());
		$model.setMvpd_registrationCode(getMvpd_registrationCode());
		$model.setMvpd_auth(getMvpd_auth());
		$model.setMvpd_url(getMvpd_url());
		$model.setSubscription_mobile_text(getSubscription_mobile_text());
		$model.setForgot_password_text(getForgot_password_text());

		$model.setMvpd_channelDetails(getMvpd_channelDetails());
		$model.setMvpd_channelID(getMvpd_channelID());
		$model.setMvpd_requestorID(getMvpd_requestorID());


		$model.setUserSessionMaxMinutes(getUserSessionMaxMinutes());

		$model.setUpnext_url(getUpnext_url());
		$model.setUpnext_text(getUpnext_text());
		$model.setUpnext_delay_seconds(getUpnext_delay_seconds());

		// Primitive ints are copied by value, so later changes on either side stay independent.
		$model.setCity_auto_select_timer(getCity_auto_select_timer());
		// An unset source value of 0 overwrites a non-zero target value, since an int has no
		// separate unset state.
		$model.setEpgDismissalDelaySeconds(getEpgDismissalDelaySeconds());

		$model.setSubscription_enable_trial(isSubscription_enable_trial());
		$model.setPreview_end_promo_text(getPreview_end_promo_text());

		$model.setCleengEntitlements(getCleengEntitlements());
		$model.setCleengListCustomerSubscriptions(getCleengListCustomerSubscriptions());

		// Reads the subscribe and marketingPageModel fields directly instead of through their
		// getters; the result is the same because those getters just return the fields.
		$model.setSubscribe(subscribe);
		$model.setMarketingPageModel(marketingPageModel);
		$model.setIxlelor(getIxlelor());

		$model.setPageSettings(getPageSettings());

		// Returns this, not $model, so a.copyTo(b) yields a; callers that want the filled target
		// must keep their own reference to b.
		return this;
	}

	public Account getAccount() {
		return account;
	}

	public String getAccount_creation_error_text() {
		return account_creation_error_text;
	}

	public String getAccount_creation_text() {
		return account_creation_text;
	}

	public String getChannelInfo() {
		return channelInfo;
	}

	public String getChannelList() {
		return channelList;
	}

	public String getChannelStatus() {
		return channelStatus;
	}

	/**
	 * The getter name differs from the field name chromecast_id; it returns that field unchanged.
	 */
	public String getChromecast_app_id() {
		return chromecast_id;
	}

	public int getCity_auto_select_timer() {
		return city_auto_select_timer;
	}

	/**
	 * The field is cleeng_entitlements but the accessors use camel case, as
	 * getCleengListCustomerSubscriptions also does.
	 */
	public String getCleengEntitlements() {
		return cleeng_entitlements;
	}

	public String getCleengGenerateCustomerToken() {
		return cleengGenerateCustomerToken;
	}

	public String getCleengGetAccessStatus() {
		return cleengGetAccessStatus;
	}

	public String getCleengGetPurchaseOption() {
		return cleengGetPurchaseOption;
	}

	public String getCleengGetSubscriptionOffer() {
		return cleengGetSubscriptionOffer;
	}

	public String getCleengListCustomerSubscriptions() {
		return cleeng_listCustomerSubscriptions;
	}

	public String getCleengReceipt() {
		return cleengReceipt;
	}

	public String getCleengRegisterCustomer() {
		return cleengRegisterCustomer;
	}

	public String getCleengTermsLink() {
		return cleengTermsLink;
	}

	public String getCustparamsextras() {
		return custparamsextras;
	}

	public Ixlelor getIxlelor() {
		return ixlelor;
	}

	public int getEpgDismissalDelaySeconds() {
		return epgDismissalDelaySeconds;
	}

	/**
	 * Returns the owned Features object itself, so flag changes made through it apply to this
	 * model.
	 */
	public Features getFeatures() {
		return features;
	}

	public String getFirebaseAuthUser() {
		return firebaseAuthUser;
	}

	public String getFirebaseCreateUser() {
		return firebaseCreateUser;
	}

	public String getFirebaseRefreshToken() {
		return firebaseRefreshToken;
	}

	public String getFirebaseResetPassword() {
		return firebaseResetPassword;
	}

	public String getFirebaseVerifyToken() {
		return firebaseVerifyToken;
	}

	public String getForgot_password_text() {
		return forgot_password_text;
	}

	public String getGoogleAnalyticsTrackingId() {
		return googleAnalyticsTrackingId;
	}


	public String getLiveramp_collector() {
		return liveramp_collector;
	}

	public String getLivestream_events_track() {
		return livestream_events_track;
	}

	public MarketingPageModel getMarketingPageModel() {
		return marketingPageModel;
	}

	public String getMvpd_auth() {
		return mvpd_auth;
	}

	public String getMvpd_auth_screen_app() {
		return mvpd_auth_screen_app;
	}

	public String getMvpd_auth_screen_tv() {
		return mvpd_auth_screen_tv;
	}

	public String getMvpd_channelDetails() {
		return mvpd_channelDetails;
	}

	public String getMvpd_channelID() {
		return mvpd_channelID;
	}

	public String getMvpd_registrationCode() {
		return mvpd_registrationCode;
	}

	public String getMvpd_requestorID() {
		return mvpd_requestorID;
	}

	public String getMvpd_url() {
		return mvpd_url;
	}

	public String getNavigation() {
		return navigation;
	}

	public PageSettings getPageSettings() {
		return settings;
	}

	/**
	 * Returns the stored list itself, which is null if never set; changes to it alter this model
	 * and any model it was copied to or from.
	 */
	public List<String> getPostURLprefix() {
		return postURLprefix;
	}

	public String getPreview_end_promo_text() {
		return preview_end_promo_text;
	}

	public String getPreview_end_text() {
		return preview_end_text;
	}

	public String getPreview_end_title_text() {
		return preview_end_title_text;
	}

	public String getPreview_mvpd_end_text() {
		return preview_mvpd_end_text;
	}

	public String getPurchase_screen_text() {
		return purchase_screen_text;
	}

	public String getRegister_tos() {
		return register_tos;
	}

	public String getReset_password_text() {
		return reset_password_text;
	}

	public String getSign_in_text() {
		return sign_in_text;
	}

	public Subscribe getSubscribe() {
		return subscribe;
	}

	public String getSubscription_generic_text() {
		return subscription_generic_text;
	}

	public String getSubscription_mobile_text() {
		return subscription_mobile_text;
	}

	public String getSubscription_promo_text() {
		return subscription_promo_text;
	}

	public String getSubscription_section_2_text() {
		return subscription_section_2_text;
	}

	public String getSubscription_section_2_title() {
		return subscription_section_2_title;
	}

	public String getSubscription_section_3_text() {
		return subscription_section_3_text;
	}

	public String getSubscription_section_3_title() {
		return subscription_section_3_title;
	}

	public String getSubscription_section_4_price() {
		return subscription_section_4_price;
	}

	public String getSubscription_section_4_title() {
		return subscription_section_4_title;
	}

	public String getSubscription_title_text() {
		return subscription_title_text;
	}

	public String getUpnext_delay_seconds() {
		return upnext_delay_seconds;
	}

	public String getUpnext_text() {
		return upnext_text;
	}

	public String getUpnext_url() {
		return upnext_url;
	}

	public String getUserSessionMaxMinutes() {
		return userSessionMaxMinutes;
	}

	public String getVideo_events_track() {
		return video_events_track;
	}

	public String getVmap_generator() {
		return vmap_generator;
	}

	public boolean isSubscription_enable_trial() {
		return subscription_enable_trial;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public void setAccount_creation_error_text(String account_creation_error_text) {
		this.account_creation_error_text = account_creation_error_text;
	}

	public void setAccount_creation_text(String account_creation_text) {
		this.account_creation_text = account_creation_text;
	}

	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}

	public void setChannelList(String channelList) {
		this.channelList = channelList;
	}

	public void setChannelStatus(String channelStatus) {
		this.channelStatus = channelStatus;
	}

	public void setChromecast_app_id(String id) {
		chromecast_id = id;
	}

	public void setCity_auto_select_timer(int city_auto_select_timer) {
		this.city_auto_select_timer = city_auto_select_timer;
	}

	public void setCleengEntitlements(String cleengEntitlements) {
		cleeng_entitlements = cleengEntitlements;
	}

	public void setCleengGenerateCustomerToken(String cleengGenerateCustomerToken) {
		this.cleengGenerateCustomerToken = cleengGenerateCustomerToken;
	}

	public void setCleengGetAccessStatus(String cleengGetAccessStatus) {
		this.cleengGetAccessStatus = cleengGetAccessStatus;
	}

	public void setCleengGetPurchaseOption(String cleengGetPurchaseOption) {
		this.cleengGetPurchaseOption = cleengGetPurchaseOption;
	}

	public void setCleengGetSubscriptionOffer(String cleengGetSubscriptionOffer) {
		this.cleengGetSubscriptionOffer = cleengGetSubscriptionOffer;
	}

	public void setCleengListCustomerSubscriptions(String cleengListCustomerSubscriptions) {
		cleeng_listCustomerSubscriptions = cleengListCustomerSubscriptions;
	}

	public void setCleengReceipt(String cleengReceipt) {
		this.cleengReceipt = cleengReceipt;
	}

	public void setCleengRegisterCustomer(String cleengRegisterCustomer) {
		this.cleengRegisterCustomer = cleengRegisterCustomer;
	}

	public void setCleengTermsLink(String cleengTermsLink) {
		this.cleengTermsLink = cleengTermsLink;
	}

	public void setCustparamsextras(String custparamsextras) {
		this.custparamsextras = custparamsextras;
	}

	public void setIxlelor(Ixlelor ixlelor) {
		this.ixlelor = ixlelor;
	}

	public void setEpgDismissalDelaySeconds(int epgDismissalDelaySeconds) {
		this.epgDismissalDelaySeconds = epgDismissalDelaySeconds;
	}

	/**
	 * Replaces the Features reference; a null here makes later copyTo calls involving this model
	 * fail with NullPointerException.
	 */
	public void setFeatures(Features features) {
		this.features = features;
	}

	public void setFirebaseAuthUser(String firebaseAuthUser) {
		this.firebaseAuthUser = firebaseAuthUser;
	}

	public void setFirebaseCreateUser(String firebaseCreateUser) {
		this.firebaseCreateUser = firebaseCreateUser;
	}

	public void setFirebaseRefreshToken(String firebaseRefreshToken) {
		this.firebaseRefreshToken = firebaseRefreshToken;
	}

	public void setFirebaseResetPassword(String firebaseResetPassword) {
		this.firebaseResetPassword = firebaseResetPassword;
	}

	public void setFirebaseVerifyToken(String firebaseVerifyToken) {
		this.firebaseVerifyToken = firebaseVerifyToken;
	}

	public void setForgot_password_text(String forgot_password_text) {
		this.forgot_password_text = forgot_password_text;
	}

	public void setGoogleAnalyticsTrackingId(String googleAnalyticsTrackingId) {
		this.googleAnalyticsTrackingId = googleAnalyticsTrackingId;
	}

	public void setLiveramp_collector(String liveramp_collector) {
		this.liveramp_collector = liveramp_collector;
	}

	public void setLivestream_events_track(String livestream_events_track) {
		this.livestream_events_track = livestream_events_track;
	}

	public void setMarketingPageModel(MarketingPageModel marketingPageModel) {
		this.marketingPageModel = marketingPageModel;
	}

	public void setMvpd_auth(String mvpd_auth) {
		this.mvpd_auth = mvpd_auth;
	}

	public void setMvpd_auth_screen_app(String mvpd_auth_screen_app) {
		this.mvpd_auth_screen_app = mvpd_auth_screen_app;
	}

	public void setMvpd_auth_screen_tv(String mvpd_auth_screen_tv) {
		this.mvpd_auth_screen_tv = mvpd_auth_screen_tv;
	}

	public void setMvpd_channelDetails(String mvpd_channelDetails) {
		this.mvpd_channelDetails = mvpd_channelDetails;
	}

	public void setMvpd_channelID(String mvpd_channelID) {
		this.mvpd_channelID = mvpd_channelID;
	}

	public void setMvpd_registrationCode(String mvpd_registrationCode) {
		this.mvpd_registrationCode = mvpd_registrationCode;
	}

	public void setMvpd_requestorID(String mvpd_requestorID) {
		this.mvpd_requestorID = mvpd_requestorID;
	}

	public void setMvpd_url(String mvpd_url) {
		this.mvpd_url = mvpd_url;
	}

	public void setNavigation(String navigation) {
		this.navigation = navigation;
	}

	/**
	 * Stores the reference under the field named settings; copyTo uses this setter to share the
	 * source's PageSettings.
	 */
	public void setPageSettings(PageSettings settings) {
		this.settings = settings;
	}

	/**
	 * Keeps the caller's list object, so the caller can still change this model's prefixes
	 * afterwards.
	 */
	public void setPostURLprefix(List<String> postURLprefix) {
		this.postURLprefix = postURLprefix;
	}

	public void setPreview_end_promo_text(String preview_end_promo_text) {
		this.preview_end_promo_text = preview_end_promo_text;
	}

	public void setPreview_end_text(String preview_end_text) {
		this.preview_end_text = preview_end_text;
	}

	public void setPreview_end_title_text(String preview_end_title_text) {
		this.preview_end_title_text = preview_end_title_text;
	}

	public void setPreview_mvpd_end_text(String preview_mvpd_end_text) {
		this.preview_mvpd_end_text = preview_mvpd_end_text;
	}

	public void setPurchase_screen_text(String purchase_screen_text) {
		this.purchase_screen_text = purchase_screen_text;
	}

	public void setRegister_tos(String register_tos) {
		this.register_tos = register_tos;
	}

	public void setReset_password_text(String reset_password_text) {
		this.reset_password_text = reset_password_text;
	}

	public void setSign_in_text(String sign_in_text) {
		this.sign_in_text = sign_in_text;
	}

	public void setSubscribe(Subscribe subscribe) {
		this.subscribe = subscribe;
	}

	public void setSubscription_enable_trial(boolean subscription_enable_trial) {
		this.subscription_enable_trial = subscription_enable_trial;
	}

	public void setSubscription_generic_text(String subscription_generic_text) {
		this.subscription_generic_text = subscription_generic_text;
	}

	public void setSubscription_mobile_text(String subscription_mobile_text) {
		this.subscription_mobile_text = subscription_mobile_text;
	}

	public void setSubscription_promo_text(String subscription_promo_text) {
		this.subscription_promo_text = subscription_promo_text;
	}

	public void setSubscription_section_2_text(String subscription_section_2_text) {
		this.subscription_section_2_text = subscription_section_2_text;
	}

	public void setSubscription_section_2_title(String subscription_section_2_title) {
		this.subscription_section_2_title = subscription_section_2_title;
	}

	public void setSubscription_section_3_text(String subscription_section_3_text) {
		this.subscription_section_3_text = subscription_section_3_text;
	}

	public void setSubscription_section_3_title(String subscription_section_3_title) {
		this.subscription_section_3_title = subscription_section_3_title;
	}

	public void setSubscription_section_4_price(String subscription_section_4_price) {
		this.subscription_section_4_price = subscription_section_4_price;
	}

	public void setSubscription_section_4_title(String subscription_section_4_title) {
		this.subscription_section_4_title = subscription_section_4_title;
	}

	public void setSubscription_title_text(String subscription_title_text) {
		this.subscription_title_text = subscription_title_text;
	}

	/**
	 * Accepts any string; nothing here checks that it is numeric, so a value like "abc" is stored
	 * and copied as is.
	 */
	public void setUpnext_delay_seconds(String upnext_delay_seconds) {
		this.upnext_delay_seconds = upnext_delay_seconds;
	}

	public void setUpnext_text(String upnext_text) {
		this.upnext_text = upnext_text;
	}

	public void setUpnext_url(String upnext_url) {
		this.upnext_url = upnext_url;
	}

	public void setUserSessionMaxMinutes(String userSessionMaxMinutes) {
		this.userSessionMaxMinutes = userSessionMaxMinutes;
	}

	public void setVideo_events_track(String video_events_track) {
		this.video_events_track = video_events_track;
	}

	public void setVmap_generator(String vmap_generator) {
		this.vmap_generator = vmap_generator;
	}

	/**
	 * Feature flags for the theme; all five are primitives that start false. The cleeng and mvpd
	 * accessors use Boolean in their signatures while storing boolean, so values are boxed on read
	 * and unboxed on write.
	 */
	public static class Features {

		private boolean ixlelor;
		private boolean cleeng;
		private boolean mvpd;
		private boolean cityAutoSelect;
		private boolean spoilerPrevention;

		/**
		 * Writes each of the five flags into $features and returns this source instance. $features
		 * must be non-null; the five setters are independent, so their order does not matter.
		 */
		public Features copyTo(Features $features) {
			$features.setCleeng(getCleeng());
			$features.setMvpd(getMvpd());
			$features.setCityAutoSelect(getCityAutoSelect());
			$features.setIxlelor(isIxlelor());
			$features.setSpoilerPrevention(isSpoilerPrevention());

			return this;
		}

		/**
		 * Unlike getCleeng and getMvpd, this returns a primitive, so the three get-style accessors
		 * differ in return type.
		 */
		public boolean getCityAutoSelect() {
			return cityAutoSelect;
		}

		/**
		 * Boxes the primitive field, so the result is never null.
		 */
		public Boolean getCleeng() {
			return cleeng;
		}

		public Boolean getMvpd() {
			return mvpd;
		}

		public boolean isIxlelor() {
			return ixlelor;
		}

		public boolean isSpoilerPrevention() {
			return spoilerPrevention;
		}

		public void setCityAutoSelect(boolean cityAutoSelect) {
			this.cityAutoSelect = cityAutoSelect;
		}

		/**
		 * Unboxes the argument into the primitive field; passing null throws NullPointerException
		 * during unboxing.
		 */
		public void setCleeng(Boolean cleeng) {
			this.cleeng = cleeng;
		}

		public void setIxlelor(boolean ixlelor) {
			this.ixlelor = ixlelor;
		}

		/**
		 * Same unboxing as setCleeng: a null argument throws NullPointerException and the flag
		 * keeps its old value.
		 */
		public void setMvpd(Boolean mvpd) {
			this.mvpd = mvpd;
		}

		public void setSpoilerPrevention(boolean spoilerPrevention) {
			this.spoilerPrevention = spoilerPrevention;
		}
	}

}

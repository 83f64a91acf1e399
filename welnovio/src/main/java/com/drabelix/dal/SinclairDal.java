/*
 * Declares the data-access contract the app calls for layout, theme, menu, search, EPG, content,
 * sign-in tokens, subscriptions and purchases. Requests that take an ApiCallback return nothing
 * directly; their outcome comes back through that callback, and passing an ApiCancellableCallback
 * lets the caller stop delivery by cancelling it. Other members are getters and setters for values
 * such as the user name, tokens and the theme checksum, plus overrides for brand and versions.
 */
package com.drabelix.dal;

import com.drabelix.dal.model.epg.EpgDataModel;
import com.drabelix.dal.model.epg.EpgNewApiRequest;
import com.drabelix.dal.model.firebase.CleengServiceResponseModel;
import com.drabelix.dal.model.firebase.FireBaseResponseModel;
import com.drabelix.dal.model.firebase.PurchaseOptionsResponseModel;
import com.drabelix.dal.model.firebase.ReceiptResponseModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.search.ApiSearchBundle;
import com.drabelix.dal.model.search.ApiSearchPage;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.ApiTeaserResponseModel;
import com.drabelix.dal.model.teaser.UpNextModel;
import com.drabelix.dal.model.theme.ThemeResponseModel;
import com.drabelix.sinclairapi.ApiManager;
import com.drabelix.sinclairapi.data.request.firebase.CleengMiddlewareRegRequest;
import com.drabelix.sinclairapi.data.request.firebase.ReceiptRequest;
import com.drabelix.sinclairapi.data.request.liveramp.LiveRampRequest;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;
import com.drabelix.sinclairapi.data.response.firebase.MvpdProviderResponse;
import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;
import com.drabelix.sinclairapi.data.response.mvpd.AuthResponse;
import com.drabelix.sinclairapi.data.response.mvpd.RegistrationCodeResponse;
import com.drabelix.sinclairapi.data.response.subscription.EntitlementsResponse;
import com.drabelix.sinclairapi.data.response.subscription.SubscriptionResponse;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;

import java.util.List;

public interface SinclairDal {

    /**
     * Paired with getApiConfig; getApiManager exposes the manager object itself.
     */
    void setDefaultConfig(ApiManager.ApiConfig apiConfig);
    ApiManager.ApiConfig getApiConfig();
    ApiManager getApiManager();

    /* Configurable items from Api */
    void getPageLayout(String path, String version, ApiCallback<ApiPageLayoutModel> pageLayoutCallback);

    void getTheme(String version, ApiCallback<ThemeResponseModel> themeResponseCallback);

    /**
     * The callback receives a whole list of teaser responses for one path.
     */
    void getTeaserLists(String path, ApiCallback<List<ApiTeaserResponseModel>> responseCallback);

    void getMenu(String type, ApiCallback<FullMenuModel> menuModelApiCallback);

    /**
     * search yields a list of pages for the query, while suggestions yields a single bundle.
     */
    void search(String query, String path, ApiCallback<List<ApiSearchPage>> searchPageApiCallback);

    void suggestions(String query, String path, ApiCallback<ApiSearchBundle> callback);

    void getTextContent(String path, ApiCallback<String> apiCallback);

    /* EPG from Api */
    void getChannels(String type, ApiCallback<EpgDataModel> epgDataModelApiCallback);

    /**
     * Takes both an args string and a request object; results arrive in the same EpgDataModel type
     * that getChannels returns.
     */
    void getEpgForChannels(
            String args, EpgNewApiRequest epgNewApiRequest, ApiCallback<EpgDataModel> dataModelCallback);

    /* Content from Api */
    void getUpNextTeaser(
            String contentId, String pathUpNext, List<UpNextModel> upNextModels, ApiCallback<ApiTeaserModel> callback);

    boolean isUserSubscribed();

    void setUserSubscribed(boolean subscribed);

    String getUserName();

    void setUserName(String userName);

    /**
     * Both stream methods take the parent teaser; the store call reports its outcome as a boolean.
     */
    boolean storeUpNextModelStream(ApiTeaserModel parent);

    List<UpNextModel> getUpNextModelStream(ApiTeaserModel parent);

    void getVodDocument(String url, ApiCallback<ApiTeaserModel> vodModelApiCallback);

    void clearMvpdCache();

    void overrideBrand(String brand);

    void setPostToGetIgnorePrefixes(List<String> paths);

    void overrideAppVersion(String appVersion);

    void overrideApiVersion(String apiVersion);

    boolean isIapEnabled(boolean defaultValue);

    boolean isTvProviderEnabled(boolean defaultValue);

    /* Token Service */
    void getAuthToken(ApiCallback<AuthResponse> responseCallback);

    String getThemeCheckSum();

    void setThemeCheckSum(String checkSum);

    void getEntitlements(String uid, ApiCallback<EntitlementsResponse> apiCallback);

    void getSubscriptions(String uid, ApiCallback<SubscriptionResponse> apiCallback);

    void getShowRow(String url, ApiCallback<ParsedTeaserResponse> apiCallback);

    /**
     * Read with getMvpdToken but written with setMvpdCacheToken; clearMvpdCache is a separate
     * member.
     */
    String getMvpdToken();

    void setMvpdCacheToken(String mvpdToken);

    boolean isMVPDLoggedIn();

    void getRegistrationCode(String mvpdId, String deviceId, ApiCallback<RegistrationCodeResponse> apiCallback);

    void mvpdProviderList(String query, ApiCallback<MvpdProviderResponse> apiCallback);

    /**
     * All three tokens are passed as arguments, so the caller chooses which values to send.
     */
    void getDrmValidate(String mvpdToken, String dmrTokenType, String authToken, ApiCallback<DrmValidateResponse> apiCallback);
    /* Content Service */
    void getChannelStatus(String channelId, String path, ApiCallback<ApiTeaserModel> apiCallback);

    /**
     * Two variants: one takes a cookie string, the other a full URL.
     */
    void getCustomParamsExtra(String cookie, ApiCallback<CustParamsResponse> parseJson);

    void getCustomParamsExtraPrecise(String url, ApiCallback<CustParamsResponse> apiCallback);

    /* LiveRamp Service */
    void sendDataToLiveRamp(String version, String path, LiveRampRequest request);

    /* FireBase Authentication Service */
    String getFireBaseToken();

    void setFireBaseToken(String token);

    /**
     * The refresh token has a setter but no getter in this interface.
     */
    void setFireBaseRefreshToken(String refreshToken);

    String getCleengToken();

    void setCleengToken(String cleengToken);

    boolean isFireBaseLoggedIn();

    void cleengRegister(String url, CleengMiddlewareRegRequest request, ApiCallback<CleengServiceResponseModel> apiCallback);

    void fireBasePwSend(String url, String data, ApiCallback<FireBaseResponseModel> apiCallback);

    void cleengGetToken(String url, ApiCallback<CleengServiceResponseModel> apiCallback);

    void cleengStatus(String url, ApiCallback<CleengServiceResponseModel> apiCallback);

    void fireBaseCheckToken(String path, String name, ApiCallback<FireBaseResponseModel> apiCallback);

    void fireBaseLogin(String version, String path, String locale, ApiCallback<FireBaseResponseModel> apiCallback);

    void fireBaseRefreshToken(String version, ApiCallback<FireBaseResponseModel> apiCallback);

    /**
     * Like sendDataToLiveRamp, takes no callback and reports nothing back.
     */
    void subscribedToNewsletter(String email, String query, String locale);

    /* Purchase Options */
    void getPurchaseOptions(String version, String path, ApiCallback<PurchaseOptionsResponseModel> apiCallback);

    /**
     * Sends a ReceiptRequest body and reports the outcome as a ReceiptResponseModel through the
     * callback.
     */
    void sendReceipt(String version, ReceiptRequest request, ApiCallback<ReceiptResponseModel> apiCallback);

}

/*
 * Wraps each REST endpoint reached through apiManager in an asynchronous method that maps the
 * Retrofit response to a model and answers through an ApiCallback, usually with onFailure carrying
 * the shared errorMessage text. Most methods send a missing body to handleResponseStructure, which
 * reads a numeric error code from the error body. That handler may refresh or clear tokens and
 * then call back into the original method through a TokenCheckCallback to repeat the request.
 * Tokens and config live in apiManager and are persisted through dalToAppInterface, while requests
 * and handled errors are reported to newRelicManager along the way. Page layouts are assembled by
 * a per-call GetPageLayoutCall that sends one teaser request per row, and up-next streams are kept
 * in a static map keyed by teaser hash code.
 */
package com.drabelix.dal;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.drabelix.dal.location.LocationCallback;
import com.drabelix.dal.location.LocationProvider;
import com.drabelix.dal.mapper.ApiAuthMapper;
import com.drabelix.dal.mapper.ApiEpgMapper;
import com.drabelix.dal.mapper.ApiFireBaseMapper;
import com.drabelix.dal.mapper.ApiMenuMapper;
import com.drabelix.dal.mapper.ApiPageLayoutMapper;
import com.drabelix.dal.mapper.ApiSearchMapper;
import com.drabelix.dal.mapper.ApiTeaserMapper;
import com.drabelix.dal.mapper.ApiThemeMapper;
import com.drabelix.dal.model.auth.AuthErrorModel;
import com.drabelix.dal.model.epg.EpgDataModel;
import com.drabelix.dal.model.epg.EpgNewApiRequest;
import com.drabelix.dal.model.firebase.CleengServiceResponseModel;
import com.drabelix.dal.model.firebase.FireBaseResponseModel;
import com.drabelix.dal.model.firebase.PurchaseOptionsResponseModel;
import com.drabelix.dal.model.firebase.ReceiptResponseModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.search.ApiSearchBundle;
import com.drabelix.dal.model.search.ApiSearchPage;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.ApiTeaserResponseModel;
import com.drabelix.dal.model.teaser.TeaserType;
import com.drabelix.dal.model.teaser.UpNextModel;
import com.drabelix.dal.model.theme.ThemeAPIModel;
import com.drabelix.dal.model.theme.ThemeResponseModel;
import com.drabelix.sinclairapi.ApiManager;
import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.request.firebase.CleengMiddlewareRegRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseLoginRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBasePwSendRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseTokenCheckRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseTokenRefreshRequest;
import com.drabelix.sinclairapi.data.request.firebase.PurchaseOptionsRequest;
import com.drabelix.sinclairapi.data.request.firebase.ReceiptRequest;
import com.drabelix.sinclairapi.data.request.liveramp.LiveRampRequest;
import com.drabelix.sinclairapi.data.response.common.ErrorResponse;
import com.drabelix.sinclairapi.data.response.common.ErrorResponseDrm;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;
import com.drabelix.sinclairapi.data.response.epg.EpgResponse;
import com.drabelix.sinclairapi.data.response.firebase.CleengServiceResponse;
import com.drabelix.sinclairapi.data.response.firebase.FireBaseRefreshTokenResponse;
import com.drabelix.sinclairapi.data.response.firebase.FireBaseResponse;
import com.drabelix.sinclairapi.data.response.firebase.MvpdProviderResponse;
import com.drabelix.sinclairapi.data.response.firebase.PurchaseOptionsResponse;
import com.drabelix.sinclairapi.data.response.firebase.ReceiptResponse;
import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;
import com.drabelix.sinclairapi.data.response.menu.MenuResponse;
import com.drabelix.sinclairapi.data.response.mvpd.AuthResponse;
import com.drabelix.sinclairapi.data.response.mvpd.RegistrationCodeResponse;
import com.drabelix.sinclairapi.data.response.pagelayout.PageLayoutResponse;
import com.drabelix.sinclairapi.data.response.search.SearchPageResponse;
import com.drabelix.sinclairapi.data.response.show.TeaserResponse;
import com.drabelix.sinclairapi.data.response.subscription.EntitlementsResponse;
import com.drabelix.sinclairapi.data.response.subscription.SubscriptionResponse;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;
import com.drabelix.sinclairapi.data.response.theme.ThemeResponse;
import com.drabelix.sinclairapi.location.Location;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class SinclairDalImpl implements SinclairDal {
    private static final String port = "5012";

    private static final String CHANNEL = "ott";

    /**
     * Bridge back to the host app for persisting tokens, reading the device id and the two token
     * refresh URLs; handleResponseStructure, handleFirebaseTokenRefresh and getAuthToken write
     * through it so the stored tokens follow the ones held in apiManager.
     */
    private DalToAppInterface dalToAppInterface;
    /**
     * Holds the Retrofit instance, the API config and every token; the getters and setters near
     * the end of the class delegate here, so this object is where login state is read from by
     * isFireBaseLoggedIn and isMVPDLoggedIn.
     */
    private ApiManager apiManager;
    /**
     * Request paths are queued here with addRequestToQueue and handled errors are recorded with
     * recordHandledException, keyed by the page document or URL the request used.
     */
    private INewRelicManager newRelicManager;


    /**
     * Numeric codes read from ErrorResponse.getErrorCode() in handleResponseStructure;
     * REFRESH_ATTEMPT_FOR_EXPIRED_TOKEN is also compared with the code of the mapped status model
     * in cleengStatus.
     */
    private static class ERROR_CODES {
        private static final int USER_LOGGED_OUT = 1000;
        private static final int REFRESH_ATTEMPT_FOR_EXPIRED_TOKEN = 1100;
        private static final int REFRESH_FIREBASE_TOKEN = 1500;
        private static final int REFRESH_SERIALIZED_TOKEN = 1600;
    }

    /**
     * HTTP status that isGatewayTimeout treats as a retriable timeout in getEpgForChannels.
     */
    private static final int ERROR_TIMEOUT = 504;

    /**
     * Static, so stored streams outlive this instance and are shared by all instances; entries are
     * keyed by ApiTeaserModel.hashCode(), so two models with equal hash codes share one slot and
     * the later store replaces the earlier stream.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, List<UpNextModel>> upNextModelsDb = new HashMap<>();

    /**
     * Message of every Throwable built by getDefaultThrowable and the text recorded for most
     * generic failures.
     */
    private String errorMessage = "Whoops, something's gone wrong. Please try again later.";

    private final String DRM_ERROR_CODE_REQUEST_INVALID = "REQUEST_INVALID";
    private final String DRM_ERROR_CODE_APP_NOT_AUTHORIZED = "APP_NOT_AUTHORIZED";
    private final String DRM_ERROR_CODE_PAYLOAD_INVALID = "PAYLOAD_INVALID";
    private final String DRM_ERROR_CODE_CONTENT_UNAVAILABLE_AREA = "CONTENT_UNAVAILABLE_AREA";
    private final String DRM_ERROR_CODE_CONTENT_UNAVAILABLE_COUNTRY = "CONTENT_UNAVAILABLE_COUNTRY";
    private final String DRM_ERROR_CODE_REQUEST_PATH_INVALID = "REQUEST_PATH_INVALID";
    private final String DRM_ERROR_CODE_REQUEST_METHOD_INVALID = "REQUEST_METHOD_INVALID";
    private final String DRM_ERROR_CODE_INTERNAL_ERROR = "INTERNAL_ERROR";
    /**
     * Shared mutable object: getCustomParamsExtra copies fresh custom params into it, and
     * GetPageLayoutCall passes the same object to apiManager.getPageLayout, so layout requests
     * carry the latest params that were loaded.
     */
    private final CustParamsResponse custParamsResponse;
    /**
     * Feature flags read as the strings "true" or "false" by isIapEnabled and isTvProviderEnabled.
     */
    private final ThemeAPIModel.Features features;
    private LocationProvider locationProvider;

    public SinclairDalImpl(DalToAppInterface dalToAppInterface,
                           CustParamsResponse custParamsResponse,
                           ApiManager apiManager,
                           LocationProvider locationProvider,
                           ThemeAPIModel.Features features,
                           INewRelicManager newRelicManager
                           ) {
        this.dalToAppInterface = dalToAppInterface;
        this.custParamsResponse = custParamsResponse;
        this.apiManager = apiManager;
        this.locationProvider = locationProvider;
        this.features = features;
        this.newRelicManager = newRelicManager;
    }

    /**
     * Callbacks the host app implements; refreshMVPDToken receives this instance and the
     * TokenCheckCallback of the failed request, so the app can repeat that request once its
     * refresh has finished.
     */
    public interface DalToAppInterface {

        void refreshMVPDToken(SinclairDal dal, TokenCheckCallback callback);

        void saveMvpdToken(String mvpdToken, String mvpdId);

        void saveFirebaseTokens(String accessToken, String refreshToken);

        String getDeviceId();

        String getResource();

        String getMVPDTokenRefreshUrl();
    
        String getFirebaseTokenRefreshUrl();
    }

    /**
     * Every implementation in this class re-issues the original request with the same arguments
     * and ignores isSuccessful, so a retry follows a failed refresh as well as a successful one.
     */
    public interface TokenCheckCallback {
        void onTokenChecked(boolean isSuccessful);
    }

    /**
     * A helper to extract a CleengServiceResponse from a Retrofit Response,
     * falling back to parsing the error body.
     */
    private CleengServiceResponse getCleengResponseFromCall(Response<CleengServiceResponse> response) {
        CleengServiceResponse cleengResponse = null;
        if(response.body() != null){
            cleengResponse = response.body();
        } else {
            //try to parse the error body
            Annotation[] annotations = new Annotation[] { new Json() {
                @Override
                public Class<? extends Annotation> annotationType() {
                    return Json.class;
                }
            }};

            // The anonymous @Json instance is handed over as the annotation set, so
            // responseBodyConverter looks up a converter as it would for an endpoint annotated
            // with @Json, and the error body is decoded into the same type as a success body.
            Converter<ResponseBody, CleengServiceResponse> converter =
                    apiManager.getRetrofit().responseBodyConverter(CleengServiceResponse.class, annotations);
            // A decoding failure leaves cleengResponse null; the callers map whatever comes back
            // and treat a null mapped model as the failure case.
            try {
                cleengResponse = converter.convert(response.errorBody());
            } catch (Exception e) {
                //Ignore this case
            }
        }
        return cleengResponse;
    }

    /**
     * Linear search of the local up-next stream for the first entry whose id equals teaserId. With
     * a null stream or no match the miss is recorded and the caller gets the default failure.
     * Example: stream ids [a, b, b] with teaserId b yields the model of the second entry.
     */
    private void getUpNextTeaserFallback(final String teaserId, List<UpNextModel> upNextStream, final ApiCallback<ApiTeaserModel> apiCallback) {
        ApiTeaserModel upNextTeaser = null;

        if (upNextStream != null) {
            for (UpNextModel upNext : upNextStream) {
                if (upNext.getId().equals(teaserId)) {
                    upNextTeaser = upNext.getUpNextModel();
                    break;
                }
            }
        }

        if (upNextTeaser != null)
            apiCallback.onResponse(upNextTeaser);
        else {
            newRelicManager.recordHandledException("No teaser found", teaserId);
            apiCallback.onFailure(getDefaultThrowable());
        }
    }

    /**
     * DRM variant of handleResponseStructure: DRM failure details from the error body are passed on as a response.
     */
    private boolean handleDrmResponseStructure(String pageDocument, final ApiCallback  apiCallback, Response response,
                                               TokenCheckCallback tokenCallback)
    {
        newRelicManager.addRequestToQueue(pageDocument);

        Log.d("AuthToken", "Handling response structure.");
        // Unlike handleResponseStructure, a DRM error body whose first error carries meta becomes
        // a successful answer: its drmfail and drmfailMP4 values go into a fresh
        // DrmValidateResponse passed to onResponse. Any other shape, or an IOException while
        // decoding, falls through to the default failure below.
        if (response.body() == null) {
           //try to parse
            Annotation[] annotations = new Annotation[] { new Json() {
                @Override
                public Class<? extends Annotation> annotationType() {
                    return Json.class;
                }
            }};

            Converter<ResponseBody, ErrorResponseDrm> converter =
                    apiManager.getRetrofit().responseBodyConverter(ErrorResponseDrm.class, annotations);
            ErrorResponseDrm errorResponse;

            try {
                errorResponse = converter.convert(response.errorBody());
                if (errorResponse != null) {
                    // Only the first error in the list is consulted; an empty or missing list goes
                    // on to the default failure.
                    if (errorResponse.getErrors() != null && !errorResponse.getErrors().isEmpty()) {
                        ErrorResponseDrm.Error error = errorResponse.getErrors().get(0);
                        if (error != null) {
                            ErrorResponseDrm.Error.Meta meta = error.getMeta();
                            if (meta != null) {
                                DrmValidateResponse validateResponse = new DrmValidateResponse();
                                validateResponse.setDrmfail(meta.getDrmfail());
                                validateResponse.setDrmfailMP4(meta.getDrmfailMP4());
                                apiCallback.onResponse(validateResponse);
                                return false;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        newRelicManager.recordHandledException(errorMessage, pageDocument);
        apiCallback.onFailure(getDefaultThrowable());
        // Every path returns false; no token refresh is started for a DRM validation error.
        return false;
    }
    
    /**
     * Refreshes the firebase token if the user is logged in with firebase.
     * @return true if a refresh was started
     */
    private boolean handleFirebaseTokenRefresh(final TokenCheckCallback callback)
    {
        // Queued before knowing whether a refresh happens, so the refresh URL is reported even
        // when no user is logged in.
        newRelicManager.addRequestToQueue(dalToAppInterface.getFirebaseTokenRefreshUrl());
    
        // Logged in means a non-empty token in apiManager; with no token there is nothing to
        // refresh, and false tells the caller that no TokenCheckCallback will follow.
        boolean isFirebaseLoggedIn = isFireBaseLoggedIn();
        //check if user is loggedIn and if yes then do FB token refresh
        //otherwise don't bother
        if (isFirebaseLoggedIn)
        {
            //refresh firebase token
            fireBaseRefreshToken(dalToAppInterface.getFirebaseTokenRefreshUrl(), new ApiCallback<FireBaseResponseModel>() {
                @Override
                public void onFailure(Throwable throwable) {
                    // A failed refresh wipes both tokens in memory and in app storage, so the user
                    // ends up logged out; isFireBaseLoggedIn then returns false, and a repeated
                    // refresh code cannot start another refresh, which ends the retry chain.
                    newRelicManager.recordHandledException(throwable.getLocalizedMessage(), dalToAppInterface.getFirebaseTokenRefreshUrl());
                    setFireBaseToken(null);
                    setFireBaseRefreshToken(null);
                    dalToAppInterface.saveFirebaseTokens(null, null);
                    if (callback != null)
                        callback.onTokenChecked(false);
                }
                @Override
                public void onResponse(FireBaseResponseModel response) {
                    // The new tokens are set in apiManager before the callback runs, so the
                    // request retried from onTokenChecked already carries the fresh access token.
                    setFireBaseToken(response.getAccessToken());
                    setFireBaseRefreshToken(response.getRefreshToken());
                    dalToAppInterface.saveFirebaseTokens(response.getAccessToken(), response.getRefreshToken());

                    // Reports false here just as on the failure path; the flag does not tell the
                    // two outcomes apart.
                    if (callback != null)
                        callback.onTokenChecked(false);
                }
            });
            return true;
        }
        else
            return false;
    }
    /**
     * If the HTTP request is not successful it gets handled here
     */
    private boolean handleResponseStructure(String pageDocument, final ApiCallback  apiCallback, Response response,
                                            TokenCheckCallback tokenCallback)
    {
        newRelicManager.addRequestToQueue(pageDocument);

        Log.d("AuthToken", "Handling response structure.");
        // A null response ends here without calling apiCallback.
        if (response == null)
            return false;

        // Only a missing body is handled; with a body present the method returns false and answers
        // nothing, so callers check hasErrorResponse before calling it.
        if (response.body() == null) {
            ErrorResponse errorResponse = parseError(response);
            // When the error body cannot be parsed, code stays 0, matches no case and ends in the
            // default failure.
            int code = 0;

            if (errorResponse != null) {
                code = errorResponse.getErrorCode();
            }

            switch (code) {
                // Returns the refresh result directly: true when a refresh started and the request
                // will be repeated through tokenCallback, false when no token was present;
                // apiCallback is not called on this branch.
                case ERROR_CODES.REFRESH_FIREBASE_TOKEN:
                    return handleFirebaseTokenRefresh(tokenCallback);
                
                // Breaks out to the default failure below; this handler starts no refresh for the
                // expired-token code.
                case ERROR_CODES.REFRESH_ATTEMPT_FOR_EXPIRED_TOKEN:
                    break;
                
                case ERROR_CODES.REFRESH_SERIALIZED_TOKEN: {
                    Log.d("AuthToken", "Received error code 1600. Refreshing token.");
                    // Only a user with a cached MVPD token gets a refresh; the app's
                    // refreshMVPDToken carries it out and calls tokenCallback. Without a token
                    // this breaks to the default failure.
                    boolean mvpdLoggedIn = isMVPDLoggedIn();

                    if (mvpdLoggedIn) {
                        Log.d("AuthToken", "User is logged with mvpd refreshing token.");
                        dalToAppInterface.refreshMVPDToken(this, tokenCallback);
                        return true;
                    }
                    break;
                }
                
                case ERROR_CODES.USER_LOGGED_OUT: {
                    // With either token present, all tokens are cleared in app storage and in
                    // apiManager, and the request is repeated through tokenCallback without
                    // credentials. With no token there is no break, so control falls through into
                    // default and on to the default failure.
                    boolean mvpdLoggedIn = isMVPDLoggedIn();
                    boolean firebaseLoggedIn = isFireBaseLoggedIn();
                    if (mvpdLoggedIn || firebaseLoggedIn) {
                        dalToAppInterface.saveMvpdToken(null, null);
                        dalToAppInterface.saveFirebaseTokens(null, null);
                        apiManager.setMvpdCacheToken(null);
                        apiManager.setFirebaseToken(null);
                        apiManager.setFirebaseRefreshToken(null);
                        if (tokenCallback != null)
                            tokenCallback.onTokenChecked(false);
                    
                        return true;
                    }
                }
                
                default:
                    break;
            }
    
            // Reached by every code that did not return above, including 0 for an unparsable error
            // body.
            newRelicManager.recordHandledException(errorMessage, pageDocument);
            apiCallback.onFailure(getDefaultThrowable());
        }
        
        return false;
    }
    
    /**
     * Parse error.
     */
    private ErrorResponse parseError(Response response) {
        Annotation[] annotations = new Annotation[] { new Json() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return Json.class;
            }
        }};
        
        // Decodes the error body with the @Json converter; any exception, including one from a
        // null or malformed body, is printed and yields null, which handleResponseStructure treats
        // as code 0.
        Converter<ResponseBody, ErrorResponse> converter =
                apiManager.getRetrofit().responseBodyConverter(ErrorResponse.class, annotations);
        ErrorResponse errorResponse = null;
        try {
            errorResponse = converter.convert(response.errorBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorResponse;
    }
    
    /**
     * Sets pageDocument error message.
     *
     * @param pageDocument current document
     * @param response the response
     * @param apiCallback the apiCallback
     */
    private void setErrorResponse(String pageDocument, Response<FireBaseResponse> response, final ApiCallback<FireBaseResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        Annotation[] annotations = new Annotation[] { new Json() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return Json.class;
            }
        }};

        // The error body is decoded as a FireBaseResponse and passed to onResponse together with
        // the HTTP status, so login and token errors reach the caller as a response model whose
        // code it must check, not through onFailure. Only an IOException while reading gives the
        // default failure.
        Converter<ResponseBody, FireBaseResponse> converter =
                apiManager.getRetrofit().responseBodyConverter(FireBaseResponse.class, annotations);
        try {
            FireBaseResponse errResponse = converter.convert(response.errorBody());
            apiCallback.onResponse(ApiFireBaseMapper.fromFireBaseResponse(errResponse, response.code()));
        } catch (IOException e) {
            newRelicManager.recordHandledException("Error FireBase - error response IO exception", pageDocument);
            apiCallback.onFailure(getDefaultThrowable());
        }
    }

    @Override
    public void clearMvpdCache() {
        // The cache in apiManager and the token and id stored by the app are cleared together so
        // both copies agree.
        apiManager.clearMvpdCache();
        dalToAppInterface.saveMvpdToken(null, null);
    }

    @Override
    public void cleengGetToken(String pageDocument, final ApiCallback<CleengServiceResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        apiManager.cleengGetTokenCall(pageDocument).enqueue(new Callback<CleengServiceResponse>() {
            @Override
            public void onResponse(Call<CleengServiceResponse> call, Response<CleengServiceResponse> response) {
                // The body, or failing that the decoded error body, is mapped; only a null mapped
                // model counts as failure, so a server error whose body decodes still reaches
                // onResponse.
                CleengServiceResponse serviceResponse = getCleengResponseFromCall(response);
                CleengServiceResponseModel responseModel = ApiFireBaseMapper.fromCleengServiceResponse(serviceResponse);
                if(responseModel != null){
                    //success
                    apiCallback.onResponse(responseModel);
                } else {
                    newRelicManager.recordHandledException(errorMessage, pageDocument);
                    apiCallback.onFailure(getDefaultThrowable());
                }
            }

            @Override
            public void onFailure(Call<CleengServiceResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

        });

    }

    @Override
    public void cleengRegister(String pageDocument, CleengMiddlewareRegRequest request, final ApiCallback<CleengServiceResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        apiManager.cleengRegisterCall(pageDocument, request).enqueue(new Callback<CleengServiceResponse>() {
            @Override
            public void onResponse(Call<CleengServiceResponse> call, Response<CleengServiceResponse> response) {
                // Same mapping as cleengGetToken: an error body that decodes into a model is
                // delivered through onResponse.
                CleengServiceResponse serviceResponse = getCleengResponseFromCall(response);
                CleengServiceResponseModel responseModel = ApiFireBaseMapper.fromCleengServiceResponse(serviceResponse);
                if(responseModel != null){
                    //success
                    apiCallback.onResponse(responseModel);
                } else {
                    newRelicManager.recordHandledException(errorMessage, pageDocument);
                    apiCallback.onFailure(getDefaultThrowable());
                }
            }
            @Override
            public void onFailure(Call<CleengServiceResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

        });

    }

    @Override
    public void cleengStatus(final String pageDocument, final ApiCallback<CleengServiceResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        apiManager.cleengStatusCall(pageDocument).enqueue(new Callback<CleengServiceResponse>() {
            @Override
            public void onFailure(Call<CleengServiceResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<CleengServiceResponse> call, Response<CleengServiceResponse> response) {

                CleengServiceResponse serviceResponse = getCleengResponseFromCall(response);
                CleengServiceResponseModel responseModel = ApiFireBaseMapper.fromCleengServiceResponse(serviceResponse);
                if(responseModel != null){
                    // Code 1100 in the mapped model starts a token refresh and, once it finishes,
                    // a fresh cleengStatus call with the same arguments. Trace: the first call
                    // returns 1100, the refresh fails and clears the tokens, the retry returns
                    // 1100 again, handleFirebaseTokenRefresh now returns false, and the 1100 model
                    // goes to onResponse.
                    if(responseModel.getCode() == ERROR_CODES.REFRESH_ATTEMPT_FOR_EXPIRED_TOKEN) {
                        boolean responseStatus = handleFirebaseTokenRefresh(new TokenCheckCallback() {
                            @Override
                            public void onTokenChecked(boolean isSuccessful) {
                                //Retry once token is refreshed
                                cleengStatus(pageDocument, apiCallback);
                            }
                        });

                        // When no refresh could start because no token is held, the 1100 model
                        // itself is the answer.
                        if (!responseStatus)
                            apiCallback.onResponse(responseModel);
                    } else
                        apiCallback.onResponse(responseModel);
                } else {
                    newRelicManager.recordHandledException(errorMessage, pageDocument);
                    apiCallback.onFailure(getDefaultThrowable());
                }
            }

        });
    }

    @Override
    public void fireBaseCheckToken(String pageDocument, String id, final ApiCallback<FireBaseResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        // The request pairs the given id with the access token held by apiManager at call time.
        apiManager.firebaseCheckToken(pageDocument, new FireBaseTokenCheckRequest(id, apiManager.getFirebaseToken())).enqueue(new Callback<FireBaseResponse>() {
             @Override
             public void onResponse(Call<FireBaseResponse> call, Response<FireBaseResponse> response) {
                 int code = response.code();
                 // A body is mapped together with the HTTP code, and an error body is delivered as
                 // a response by setErrorResponse; only a response with neither gives the default
                 // failure.
                 if(response.body() != null){
                     //success
                     apiCallback.onResponse(ApiFireBaseMapper.fromFireBaseResponse(response.body(), code));
                 } else if(response.errorBody() != null){
                     setErrorResponse(pageDocument, response, apiCallback);
                 } else {
                     newRelicManager.recordHandledException(errorMessage, pageDocument);
                     apiCallback.onFailure(getDefaultThrowable());
                 }
             }

             @Override
             public void onFailure(Call<FireBaseResponse> call, Throwable t) {
                 newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                 apiCallback.onFailure(getDefaultThrowable());
             }

         });
    }

    @Override
    public void fireBaseLogin(String pageDocument, String emailOrPhoneNumber, String password, final ApiCallback<FireBaseResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        apiManager.fireBaseLogin(pageDocument, new FireBaseLoginRequest(emailOrPhoneNumber, password)).enqueue(new Callback<FireBaseResponse>() {
            @Override
            public void onResponse(Call<FireBaseResponse> call, Response<FireBaseResponse> response) {
                int code = response.code();
                // As in fireBaseCheckToken, a rejected login reaches onResponse through
                // setErrorResponse, carrying the HTTP status and the decoded error.
                if(response.body() != null){
                    //success
                    apiCallback.onResponse(ApiFireBaseMapper.fromFireBaseResponse(response.body(), code));
                } else if(response.errorBody() != null ){
                    setErrorResponse(pageDocument, response, apiCallback);
                } else {
                    newRelicManager.recordHandledException(errorMessage, pageDocument);
                    apiCallback.onFailure(getDefaultThrowable());
                }
            }

            @Override
            public void onFailure(Call<FireBaseResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

        });
    }

    @Override
    public void fireBasePwSend(String pageDocument, String emailOrPhoneNumber, final ApiCallback<FireBaseResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        apiManager.fireBasePwSend(pageDocument, new FireBasePwSendRequest(emailOrPhoneNumber)).enqueue(new Callback<FireBaseResponse>() {
            @Override
            public void onResponse(Call<FireBaseResponse> call, Response<FireBaseResponse> response) {
                //errors come through the error body
                if (response.errorBody() != null) {
                    setErrorResponse(pageDocument, response, apiCallback);
                } else {
                    //success
                    FireBaseResponseModel result = new FireBaseResponseModel();
                    // A success carries no useful body, so a fresh model holds only the HTTP
                    // status and an empty code.
                    result.setHttpCode(response.code());
                    result.setCode("");
                    apiCallback.onResponse(result);
                }
            }

            @Override
            public void onFailure(Call<FireBaseResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

        });
    }

    @Override
    public void fireBaseRefreshToken(String pageDocument, final ApiCallback<FireBaseResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        // Sends the refresh token currently held by apiManager; handleFirebaseTokenRefresh stores
        // the pair that comes back. Unlike login, an error body is not decoded here, and any
        // missing body ends in the default failure.
        apiManager.firebaseRefreshToken(pageDocument, new FireBaseTokenRefreshRequest(apiManager.getFirebaseRefreshToken())).enqueue(new Callback<FireBaseRefreshTokenResponse>() {
             @Override
             public void onResponse(Call<FireBaseRefreshTokenResponse> call, Response<FireBaseRefreshTokenResponse> response) {
                int code = response.code();
                 if(response.body() != null){
                     //success
                     apiCallback.onResponse(ApiFireBaseMapper.fromFireBaseRefreshTokenResponse(response.body(), code));
                 } else {
                     newRelicManager.recordHandledException(errorMessage, pageDocument);
                     apiCallback.onFailure(getDefaultThrowable());
                 }
             }

             @Override
             public void onFailure(Call<FireBaseRefreshTokenResponse> call, Throwable t) {
                 newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                 apiCallback.onFailure(getDefaultThrowable());
             }

         });
    }


    @Override
    public void getAuthToken(final ApiCallback<AuthResponse> apiCallback) {
        newRelicManager.addRequestToQueue(dalToAppInterface.getMVPDTokenRefreshUrl());

        // Both the queued path and the request use the app's MVPD refresh URL; the request also
        // carries the device id and the brand from the current ApiConfig.
        Call<AuthResponse> tokenCall =
                apiManager.getAuthToken(dalToAppInterface.getMVPDTokenRefreshUrl(), dalToAppInterface.getDeviceId(), apiManager.getApiConfig().brand, "");

        // The device id also becomes apiManager's user UUID, set before the call is enqueued.
        apiManager.setUserUUID(dalToAppInterface.getDeviceId());

        tokenCall.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                // Only status 200 counts as success; a 200 without a body still calls onResponse
                // with null and saves nothing.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        String token = response.body().getSerializedToken();
                        String mvpdId = response.body().getMvpdId();

                        // The token goes to app storage and to apiManager's cache, which is what
                        // isMVPDLoggedIn reads.
                        dalToAppInterface.saveMvpdToken(token, mvpdId);
                        apiManager.setMvpdCacheToken(token);
                    }

                    // apiCallback may be null; each branch checks it before calling.
                    if (apiCallback != null)
                        apiCallback.onResponse(response.body());

                } else if (response.code() == 400 && response.errorBody() != null) {
                    // A 400 whose error details carry status 403 is recorded with those details.
                    // Any other error status answers with the default failure.
                    AuthErrorModel.ErrorDetails errorDetails = ApiAuthMapper.INSTANCE.fromErrorResponse(response.errorBody());

                    if (errorDetails != null && errorDetails.getStatus() == 403) {
                        newRelicManager.recordHandledException(errorDetails.getDetails(), dalToAppInterface.getMVPDTokenRefreshUrl());
                        if (apiCallback != null)
                            apiCallback.onFailure(getDefaultThrowable());
                    } else if (apiCallback != null)
                        apiCallback.onFailure(getDefaultThrowable());
                } else if (apiCallback != null) {
                    apiCallback.onFailure(getDefaultThrowable());
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                // With a null callback a transport failure is not recorded either.
                if (apiCallback != null) {
                    newRelicManager.recordHandledException(t.getLocalizedMessage(), dalToAppInterface.getMVPDTokenRefreshUrl());
                    apiCallback.onFailure(getDefaultThrowable());
                }
            }
        });
    }

    /**
     * Example: a 504 with no body returns true; a 504 whose body decoded returns false, and so
     * does a 500 with no body.
     */
    private boolean isGatewayTimeout(Response response) {
        return response.body() == null && response.code() == ERROR_TIMEOUT;
    }


    @Override
    public void getChannelStatus(String url, final String ids, final ApiCallback<ApiTeaserModel> apiCallback) {
        // The request path is url followed directly by ids with no separator, and it is this
        // combined path the mapper receives; failures are recorded against url alone. Example: url
        // "channels/" and ids "1,2" give "channels/1,2".
        final String path = url+ids;
        apiManager.getChannelStatus(path).enqueue(new Callback<TeaserResponse>() {

            @Override
            public void onFailure(Call<TeaserResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), url);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<TeaserResponse> call, Response<TeaserResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(url, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getChannelStatus(url, ids, apiCallback);
                        }
                    });
                } else {
                    ApiTeaserModel apiTeaserModel = ApiTeaserMapper.fromTeaserResponse(response.body(), path);
                    apiCallback.onResponse(apiTeaserModel);
                }
            }
        });
    }

    @Override
    public void getChannels(String url, final ApiCallback<EpgDataModel> apiCallback) {
        apiManager.getChannels(url).enqueue(new Callback<EpgResponse>() {

            @Override
            public void onFailure(Call<EpgResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), url);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<EpgResponse> call, Response<EpgResponse> response) {
                // A missing body goes to handleResponseStructure with a retry that repeats the
                // same url; a body is mapped by ApiEpgMapper.
                if (hasErrorResponse(response)) {
                    handleResponseStructure(url, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getChannels(url, apiCallback);
                        }
                    });
                } else {
                    EpgDataModel epgDataModelAndPath = ApiEpgMapper.fromEpgResponse(response.body());
                    apiCallback.onResponse(epgDataModelAndPath);
                }
            }
        });
    }

    @Override
    public void getCustomParamsExtra(String url, final ApiCallback<CustParamsResponse> apiCallback) {
        newRelicManager.addRequestToQueue(url);
        Call<CustParamsResponse> custParamsCall;

        // The location is sent only when permission is granted and a location is loaded; if either
        // is missing, the overload without a location is used.
        if (!locationProvider.isPermissionGranted() || !locationProvider.isLocationLoaded())
            custParamsCall = apiManager.getDma(url);
        else
            custParamsCall = apiManager.getDma(url, locationProvider.getLocation());

        custParamsCall.enqueue(new Callback<CustParamsResponse>() {
            @Override
            public void onResponse(Call<CustParamsResponse> call, Response<CustParamsResponse> response) {
                // The shared custParamsResponse is updated only when a body arrived; the caller
                // gets the body either way, which is null for an error status, and no error-code
                // handling is done here.
                if(response.body() != null)
                    custParamsResponse.setCustParams(response.body().getCustParams());

                apiCallback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<CustParamsResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), url);
                apiCallback.onFailure(getDefaultThrowable());
            }
        });
    }

    @Override
    public void getCustomParamsExtraPrecise(String url, final ApiCallback<CustParamsResponse> apiCallback) {
        newRelicManager.addRequestToQueue(url);

        // Waits for the provider to report a current location and then runs getCustomParamsExtra,
        // which decides on its own whether a location is attached.
        locationProvider.getCurrentLocation(new LocationCallback() {
            @Override
            public void onLocationReturned(Location location) {
                //without a caller callback, failures are only recorded
                ApiCallback callback = apiCallback != null ? apiCallback
                        : new ApiCallback<CustParamsResponse>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        newRelicManager.recordHandledException(throwable.getLocalizedMessage(), url);
                    }

                    @Override
                    public void onResponse(CustParamsResponse result) {
                    }
                };

                getCustomParamsExtra(url, callback);
            }
        });
    }

    @Override
    public void getDrmValidate(final String videoId, final String guid, final String pageDocument, final ApiCallback<DrmValidateResponse> apiCallback) {
        apiManager.getDrmValidate(pageDocument, videoId, guid).enqueue(new Callback<DrmValidateResponse>() {
            @Override
            public void onFailure(Call<DrmValidateResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<DrmValidateResponse> call, Response<DrmValidateResponse> response) {

                // A missing body can still yield a DRM answer from the error body's meta; see
                // handleDrmResponseStructure.
                if (hasErrorResponse(response)) {
                    handleDrmResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getDrmValidate(videoId, guid, pageDocument, apiCallback);
                        }
                    });
                } else {
                    DrmValidateResponse drmValidateResponse = response.body();
                    String errorDrm = null;
                    String errorDrmMp4 = null;

                    if (drmValidateResponse != null) {
                        errorDrm = drmValidateResponse.getDrmfail();
                        errorDrmMp4 = drmValidateResponse.getDrmfailMP4();
                    }

                    // A body counts as an answer only when at least one of drmfail and drmfailMP4
                    // is non-empty; a body with both empty or null is recorded and reported as
                    // failure. Example: drmfail "x" with drmfailMP4 null reaches onResponse.
                    if (drmValidateResponse == null || (TextUtils.isEmpty(errorDrm) && TextUtils.isEmpty(errorDrmMp4))) {
                        newRelicManager.recordHandledException("Oops, sorry something went wrong", pageDocument);
                        apiCallback.onFailure(getDefaultThrowable());
                    } else {
                        drmValidateResponse.setDrmfail(errorDrm);
                        drmValidateResponse.setDrmfailMP4(errorDrmMp4);
                        apiCallback.onResponse(drmValidateResponse);
                    }
                }
            }

        });
    }

    @Override
    public void getEntitlements(final String url, final ApiCallback<EntitlementsResponse> apiCallback) {
        newRelicManager.addRequestToQueue(url);

        apiManager.getEntitlements(url).enqueue(new Callback<EntitlementsResponse>() {
            @Override
            public void onResponse(Call<EntitlementsResponse> call, Response<EntitlementsResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(url, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getEntitlements(url, apiCallback);
                        }
                    });
                } else
                    apiCallback.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<EntitlementsResponse> call, Throwable t) {
                // A transport failure passes the original Throwable instead of the default one and
                // records nothing; getSubscriptions behaves the same way.
                apiCallback.onFailure(t);
            }
        });
    }

    @Override
    public void getEpgForChannels(final String url,
                                  final EpgNewApiRequest epgNewApiRequest,
                                  final ApiCallback<EpgDataModel> apiCallback) {
        newRelicManager.addRequestToQueue(url);
        // The channel list is appended to url with no separator, and the start time and day count
        // go as separate arguments.
        apiManager.getEpgForChannels(url + epgNewApiRequest.getChannels(),
                epgNewApiRequest.getStartTime(),
                epgNewApiRequest.getDaysRequested())
        .enqueue(new Callback<EpgResponse>() {
            // Belongs to this callback object; because the timeout retry re-enqueues the same
            // object, the flag survives between attempts. A token retry builds a new callback
            // through getEpgForChannels, so its flag starts false again.
            private boolean timeoutRetried;

            @Override
            public void onResponse(Call<EpgResponse> call, Response<EpgResponse> response) {
                if (hasErrorResponse(response)) {
                    if (isGatewayTimeout(response) && !timeoutRetried) {
                        // A 504 is retried once, right away; a second one ends in the failure
                        // below.
                        timeoutRetried = true;
                        // clone() is needed because a Retrofit Call can be executed only once.
                        call.clone().enqueue(this); //timeout. retry
                    } else {
                        handleResponseStructure(url, apiCallback, response, new TokenCheckCallback() {
                            @Override
                            public void onTokenChecked(boolean isSuccessful) {
                                getEpgForChannels(url, epgNewApiRequest, apiCallback);
                            }
                        });
                    }
                } else {
                    EpgDataModel epgModel = ApiEpgMapper.fromEpgResponse(response.body());
                    apiCallback.onResponse(epgModel);
                }
            }

            @Override
            public void onFailure(Call<EpgResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), url);
                apiCallback.onFailure(getDefaultThrowable());
            }

        });
    }

    @Override
    public void getMenu(String pageDocument, final ApiCallback<FullMenuModel> apiCallback) {

        apiManager.getMenu(pageDocument).enqueue(new Callback<MenuResponse>() {
            @Override
            public void onFailure(Call<MenuResponse> call,
                                  Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            //Retry once token is refreshed
                            Log.d("SplashScreenBug", "Trying to get menu again");
                            getMenu(pageDocument, apiCallback);
                        }
                    });
                    // Logged right after the error is handed off, before any retry has run; the
                    // return keeps the mapper away from the missing body.
                    Log.d("SplashScreenBug", "Menu hasn't been returned");
                    return;
                }

                FullMenuModel menuModel = ApiMenuMapper.fromMenuResponse(response.body());
                apiCallback.onResponse(menuModel);
            }
        });
    }

    @Override
    public void getPageLayout(String pageDocument, String adContainerId, final ApiCallback<ApiPageLayoutModel> apiCallback) {
        // A new GetPageLayoutCall per request keeps its counters and answered flag from leaking
        // between layout loads.
        new GetPageLayoutCall().run(pageDocument, adContainerId, apiCallback);
    }

    /**
     * One layout load: fetch the layout, then one teaser request per row, answering apiCallback
     * once. pageModelCount holds the number of teaser requests sent, teaserIterations counts
     * finished ones, and answered is set once a full screen card has already delivered the layout.
     */
    class GetPageLayoutCall {
        private int pageModelCount;
        private int teaserIterations = 0;
        private boolean answered = false;

        private void getPageLayout(final String pageDocument, String adContainerId, final ApiCallback<ApiPageLayoutModel> apiCallback) {
            apiManager.getPageLayout(pageDocument, custParamsResponse,adContainerId).enqueue(new Callback<PageLayoutResponse>() {
                @Override
                public void onFailure(Call<PageLayoutResponse> call, Throwable t) {
                    newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                    apiCallback.onFailure(getDefaultThrowable());
                }

                @Override
                public void onResponse(Call<PageLayoutResponse> call, Response<PageLayoutResponse> response) {
                    if (hasErrorResponse(response)) {
                        handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                            @Override
                            public void onTokenChecked(boolean isSuccessful){
                                // The token retry runs on the same instance; the counters are
                                // still at their starting values because the teaser stage has not
                                // begun.
                                getPageLayout(pageDocument, adContainerId, apiCallback);
                            }
                        });
                    } else {
                        ApiPageLayoutModel pageLayoutModel = ApiPageLayoutMapper.fromPageLayoutResponse(response.body());
        
                        // An empty page list gets the default failure; no return follows, but
                        // getTeaserLists then sends no request, so that failure is the only
                        // answer.
                        if(pageLayoutModel.getPage().size() == 0) {
                            apiCallback.onFailure(getDefaultThrowable());
                        }
        
                        getTeaserLists(pageLayoutModel, apiCallback);
                    }
                }
            });
        }

        private void getTeaserLists(final ApiPageLayoutModel apiPageLayoutModel, final ApiCallback<ApiPageLayoutModel> apiCallback) {
            // Starts at the row count and is decremented for every skipped row, so after the loop
            // it equals the number of requests sent. Example: rows [text teaser, full screen card,
            // list, list] leave 2.
            pageModelCount = apiPageLayoutModel.getPage().size();
            // One entry per finished request, true when its body arrived; shared by every teaser
            // callback of this load.
            final List<Boolean> completeRequests = new ArrayList<>();
            // Text teasers are skipped; a full screen card answers with the layout right away
            for (final ApiPageModel apiPageModel : apiPageLayoutModel.getPage()) {
                String teaserUrl = apiPageModel.getContentPath();
                TeaserType teaserType = apiPageModel.getType();
                
                if (teaserType == TeaserType.Text_teaser) {
                    pageModelCount--;
                    continue;
                } else if (teaserType == TeaserType.Full_screen_card) {
                    // A full screen card answers the layout right away. The loop keeps going, and
                    // later teaser completions only fill in their rows.
                    if (!answered)
                        apiCallback.onResponse(apiPageLayoutModel);
                    answered = true;
                    pageModelCount--;
                    continue;
                }
                
                apiManager.getTeaserList(teaserUrl).enqueue(new Callback<ParsedTeaserResponse>() {
                    @Override
                    public void onResponse(Call<ParsedTeaserResponse> call, Response<ParsedTeaserResponse> response) {
                        // Every response counts toward completion whatever its status, and
                        // parseTeaserResponses is called for the row even when the body is null.
                        teaserIterations++;
                        completeRequests.add(!hasErrorResponse(response));
                        ApiTeaserMapper.parseTeaserResponses(apiPageModel, response.body());
                        // The layout is answered once, when the last request finishes, and only if
                        // at least one request got a body. Example: three requests finishing
                        // false, true, false answer onResponse on the third; three failures answer
                        // onFailure.
                        if (teaserIterations == pageModelCount && !answered) {
                            for (Boolean isComplete : completeRequests) {
                                if (isComplete) {
                                    apiCallback.onResponse(apiPageLayoutModel);
                                    return;
                                }
                            }
                            //None of the teaser requests succeeded
                            apiCallback.onFailure(getDefaultThrowable());
                        }
                    }

                    @Override
                    public void onFailure(Call<ParsedTeaserResponse> call, Throwable t) {
                        newRelicManager.recordHandledException(t.getLocalizedMessage(), teaserUrl);
                        // A transport failure counts as a finished, failed request, so the last
                        // completion can still decide the answer.
                        teaserIterations++;
                        completeRequests.add(false);
                        if (teaserIterations == pageModelCount && !answered) {
                            for (Boolean isComplete : completeRequests) {
                                if (isComplete){

                                    apiCallback.onResponse(apiPageLayoutModel);
                                    return;
                                }
                            }
                            //None of the teaser requests succeeded
                            apiCallback.onFailure(getDefaultThrowable());
                        }
                    }

                });
            }
        }

        /**
         * Entry point; call it once per instance, since the counters and answered flag are never
         * reset.
         */
        public void run(String pageDocument, String adContainerId, final ApiCallback<ApiPageLayoutModel> apiCallback) {
            getPageLayout(pageDocument, adContainerId, apiCallback);
        }
    }


    @Override
    public void getPurchaseOptions(String pageDocument, String cleengId, final ApiCallback<PurchaseOptionsResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        // The request carries the brand from the current ApiConfig together with the given
        // cleengId.
        apiManager.firePurchaseOption(pageDocument, new PurchaseOptionsRequest(apiManager.getApiConfig().brand, cleengId)).enqueue(new Callback<PurchaseOptionsResponse>() {
             @Override
             public void onFailure(Call<PurchaseOptionsResponse> call, Throwable t) {
                 newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                 apiCallback.onFailure(getDefaultThrowable());
             }

             @Override
             public void onResponse(Call<PurchaseOptionsResponse> call, Response<PurchaseOptionsResponse> response) {
                 if (hasErrorResponse(response)) {
                     handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                         @Override
                         public void onTokenChecked(boolean isSuccessful) {
                             getPurchaseOptions(pageDocument, cleengId, apiCallback);
                         }
                     });
                     // The return keeps the missing body away from fromPurchaseOptionsResponse
                     // once handleResponseStructure has taken over.
                     return;
                 }
                 PurchaseOptionsResponseModel purchaseOptionsResponseModel = ApiFireBaseMapper.fromPurchaseOptionsResponse(response.body());
                 apiCallback.onResponse(purchaseOptionsResponseModel);
             }

         });
    }

    @Override
    public void getRegistrationCode(String pageDocument, String deviceId, final ApiCallback<RegistrationCodeResponse> apiCallback) {
        apiManager.getRegistrationCode(pageDocument, deviceId).enqueue(new Callback<RegistrationCodeResponse>() {
            @Override
            public void onFailure(Call<RegistrationCodeResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<RegistrationCodeResponse> call, Response<RegistrationCodeResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful){
                            getRegistrationCode(pageDocument, deviceId, apiCallback);
                        }
                    });
                } else {
                    apiCallback.onResponse(response.body());
                }
            }
        });
    }

    @Override
    public void getShowRow(String pageDocument, final ApiCallback<ParsedTeaserResponse> apiCallback) {
        apiManager.getTeaserList(pageDocument).enqueue(new Callback<ParsedTeaserResponse>() {
            @Override
            public void onFailure(Call<ParsedTeaserResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<ParsedTeaserResponse> call, Response<ParsedTeaserResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(pageDocument, apiCallback, response,new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getShowRow(pageDocument, apiCallback);
                        }
                    });
                } else {
                    // Unlike getTeaserLists, the parsed body is passed on without mapping.
                    apiCallback.onResponse(response.body());
                }
            }
        });
    }

    @Override
    public void getSubscriptions(final String pageDocument, final ApiCallback<SubscriptionResponse> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        apiManager.getSubscriptions(pageDocument).enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful){
                            getSubscriptions(pageDocument, apiCallback);
                        }
                    });
                } else {
                    apiCallback.onResponse(response.body());
                }
            }

            @Override
            public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                apiCallback.onFailure(t);
            }
        });
    }

    @Override
    public void getTeaserLists(String pageDocument, final ApiCallback<List<ApiTeaserResponseModel>> apiCallback) {
        apiManager.getTeaserList(pageDocument).enqueue(new Callback<ParsedTeaserResponse>() {
            @Override
            public void onFailure(Call<ParsedTeaserResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<ParsedTeaserResponse> call, Response<ParsedTeaserResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getTeaserLists(pageDocument, apiCallback);
                        }
                    });
                } else {
                    List<ApiTeaserResponseModel> teaserList = ApiTeaserMapper.fromParsedTeaserResponses(response.body());
                    apiCallback.onResponse(teaserList);
                }
            }
        });
    }

    @Override
    public void getTextContent(String pageDocument, final ApiCallback<String> apiCallback) {
        apiManager.getPlainText(pageDocument).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getTextContent(pageDocument, apiCallback);
                        }
                    });
                    // The return matters here: response.body() below would throw a
                    // NullPointerException on the missing body.
                    return;
                }

                // CRLF pairs are replaced first and any lone CR after that; the reverse order
                // would turn each CRLF into two newlines. Example: "a\r\nb\rc" becomes "a\nb\nc".
                String shareBody = response.body().replaceAll("\r\n", "\n").replaceAll("\r", "\n");
                apiCallback.onResponse(shareBody);
            }
        });
    }

    @Override
    public void getTheme(String pageDocument, final ApiCallback<ThemeResponseModel> apiCallback) {
        apiManager.getTheme(pageDocument).enqueue(new Callback<ThemeResponse>() {
            @Override
            public void onFailure(Call<ThemeResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<ThemeResponse> call, Response<ThemeResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getTheme(pageDocument, apiCallback);
                        }
                    });
                } else {
                    ThemeResponseModel themeModel = ApiThemeMapper.fromThemeResponse(response.body());

                    apiCallback.onResponse(themeModel);
                }
            }
        });
    }


    @Override
    public List<UpNextModel> getUpNextModelStream(ApiTeaserModel apiTeaserModel) {
        // A stored stream is handed out once: a hit removes it from the shared map, so a second
        // call for the same model returns null, as does a call for a model never stored.
        List<UpNextModel> upNextModels = upNextModelsDb.get(apiTeaserModel.hashCode());

        if (upNextModels != null) {
            upNextModelsDb.remove(apiTeaserModel.hashCode());
        }

        return upNextModels;
    }

    @Override
    public void getUpNextTeaser(String documentUrl, final String teaserId, final List<UpNextModel> upNextStream, final ApiCallback<ApiTeaserModel> apiCallback) {
        newRelicManager.addRequestToQueue(documentUrl);

        // An empty teaserId fails at once; an empty documentUrl skips the network and searches
        // only the local stream; otherwise the remote document documentUrl + "/" + teaserId is
        // tried first. Example: documentUrl "vod" and teaserId "42" fetch "vod/42".
        if (TextUtils.isEmpty(teaserId)) {
            newRelicManager.recordHandledException("Empty source GUID", documentUrl);
            apiCallback.onFailure(getDefaultThrowable());
            return;
        } else if (TextUtils.isEmpty(documentUrl))
            getUpNextTeaserFallback(teaserId, upNextStream, apiCallback);
        else
            getVodDocument(documentUrl + "/" + teaserId, new ApiCallback<ApiTeaserModel>() {
                @Override
                public void onResponse(ApiTeaserModel response) {
                    // A null model and a failed fetch both fall back to the local stream, so the
                    // caller sees a failure only when the stream also has no match.
                    if (response != null)
                        apiCallback.onResponse(response);
                    else
                        fail();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    newRelicManager.recordHandledException(throwable.getLocalizedMessage(), documentUrl);
                    fail();
                }

                private void fail() {
                    getUpNextTeaserFallback(teaserId, upNextStream, apiCallback);
                }
            });
    }

    @Override
    public void getVodDocument(final String url, final ApiCallback<ApiTeaserModel> apiCallback) {
        apiManager.getVodDocument(url).enqueue(new Callback<TeaserResponse>() {
            @Override
            public void onFailure(Call<TeaserResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), url);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<TeaserResponse> call, Response<TeaserResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(url, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            getVodDocument(url, apiCallback);
                        }
                    });
                } else {
                    // The mapper receives the full url as the path of the model.
                    ApiTeaserModel apiTeaserModel = ApiTeaserMapper.fromTeaserResponse(response.body(), url);
                    apiCallback.onResponse(apiTeaserModel);
                }
            }
        });
    }

    @Override
    public boolean isIapEnabled(boolean defaultValue) {
        boolean myResponse = defaultValue;
        // Only the exact lowercase strings change the result; null, "TRUE" or any other value keep
        // defaultValue. Example: getCleeng() returning "false" with defaultValue true gives false.
        if ("true".equals(features.getCleeng())) {
            myResponse = true;
        } else if ("false".equals(features.getCleeng())) {
            myResponse = false;
        }
        return myResponse;
    }

    @Override
    public boolean isTvProviderEnabled(boolean defaultValue) {
        boolean myResponse = defaultValue;
        // Same rule as isIapEnabled, applied to getMvpd().
        if ("true".equals(features.getMvpd())) {
            myResponse = true;
        } else if ("false".equals(features.getMvpd())) {
            myResponse = false;
        }
        return myResponse;
    }

    @Override
    public void mvpdProviderList(final String pageDocument, final ApiCallback<MvpdProviderResponse> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        apiManager.mvpdProviderList(pageDocument).enqueue(new Callback<MvpdProviderResponse>() {
             @Override
             public void onFailure(Call<MvpdProviderResponse> call, Throwable t) {
                 newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                 apiCallback.onFailure(getDefaultThrowable());
             }

             @Override
             public void onResponse(Call<MvpdProviderResponse> call, Response<MvpdProviderResponse> response) {
                 // A missing body is reported with its own message instead of the default one and
                 // skips handleResponseStructure, so no token refresh or retry happens here.
                 if (response.body() == null){
                     newRelicManager.recordHandledException("Server error. You may be on non-US network.", pageDocument); //this will log onto new relic for debug
                     apiCallback.onFailure(new Throwable("Server error. You may be on non-US network."));
                 } else
                     apiCallback.onResponse(response.body());
             }
         });
    }

    @Override
    public void search(String documentUrl, String query, final ApiCallback<List<ApiSearchPage>> apiCallback) {
        apiManager.search(documentUrl, query).enqueue(new Callback<SearchPageResponse>() {
            @Override
            public void onFailure(Call<SearchPageResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), documentUrl);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<SearchPageResponse> call, Response<SearchPageResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(documentUrl, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            search(documentUrl, query, apiCallback);
                        }
                    });
                    return;
                }

                List<ApiSearchPage> searchResult = ApiSearchMapper.fromSearchPageResponse(response.body());
                apiCallback.onResponse(searchResult);
            }
        });
    }


    /**
     * Sends data to LiveRamp; the result is only logged.
     */
    @Override
    public void sendDataToLiveRamp(String documentUrl, String userMvpdId, LiveRampRequest liveRampRequest) {
        newRelicManager.addRequestToQueue(documentUrl);
        apiManager.sendDataToLiveRamp(documentUrl, userMvpdId, liveRampRequest).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(@NotNull Call<Void> call, @NotNull Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), documentUrl);
                Log.e("ApiError", t.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call<Void> call, @NotNull Response<Void> response) {
                // Success needs a 2xx status and no error body; either way the outcome is only
                // logged, since this method takes no callback.
                if(response.errorBody() == null && response.isSuccessful()) {
                    Log.i("ApiEvent","LiveRamp success");
                } else {
                    Log.e("ApiError","error body - " + response.errorBody());
                }
            }
        });
    }

    @Override
    public void sendReceipt(String pageDocument, ReceiptRequest request, final ApiCallback<ReceiptResponseModel> apiCallback) {
        newRelicManager.addRequestToQueue(pageDocument);
        apiManager.cleengSendReceipt(pageDocument, request).enqueue(new Callback<ReceiptResponse>() {
            @Override
            public void onFailure(Call<ReceiptResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), pageDocument);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<ReceiptResponse> call, Response<ReceiptResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(pageDocument, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            sendReceipt(pageDocument, request, apiCallback);
                        }
                    });
                    return;
                }

                ReceiptResponseModel receiptResponseModel = ApiFireBaseMapper.fromReceiptResponse(response.body());
                apiCallback.onResponse(receiptResponseModel);
            }
        });
    }

    @Override
    public void subscribedToNewsletter(String documentUrl, String email, String programs) {
        newRelicManager.addRequestToQueue(documentUrl);
        apiManager.subscribedToNewsletter(documentUrl, email, programs).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(@NotNull Call<Void> call, @NotNull Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), documentUrl);
                Log.e("ApiError", t.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call<Void> call, @NotNull Response<Void> response) {
                if(hasErrorResponse(response)) {
                    // The outcome is only logged; parseError decodes the error body and yields
                    // null when it cannot be read.
                    Log.e("ApiError","error body - " + parseError(response));
                } else {
                    Log.i("ApiEvent", "Newsletter success");
                }
            }
        });
    }

    @Override
    public void suggestions(String documentUrl, String query, final ApiCallback<ApiSearchBundle> apiCallback) {
        apiManager.search(documentUrl, query).enqueue(new Callback<SearchPageResponse>() {
            @Override
            public void onFailure(Call<SearchPageResponse> call, Throwable t) {
                newRelicManager.recordHandledException(t.getLocalizedMessage(), documentUrl);
                apiCallback.onFailure(getDefaultThrowable());
            }

            @Override
            public void onResponse(Call<SearchPageResponse> call, Response<SearchPageResponse> response) {
                if (hasErrorResponse(response)) {
                    handleResponseStructure(documentUrl, apiCallback, response, new TokenCheckCallback() {
                        @Override
                        public void onTokenChecked(boolean isSuccessful) {
                            suggestions(documentUrl, query, apiCallback);
                        }
                    });
                    return;
                }

                // search and suggestions call the same endpoint and differ only in the mapper
                // applied to the body.
                ApiSearchBundle searchResult = ApiSearchMapper.fromSuggsetionPageResponse(response.body());
                apiCallback.onResponse(searchResult);
            }
        });
    }

    private Throwable getDefaultThrowable() {
        // A new Throwable per call, always with errorMessage, so callers cannot tell failure
        // causes apart from it.
        return new Throwable(errorMessage);
    }

    private boolean hasErrorResponse(Response response) {
        // Retrofit leaves the body null for a non-2xx status, so this covers error statuses as
        // well as a null response.
        return response == null || response.body() == null;
    }

    @Override
    public ApiManager.ApiConfig getApiConfig() {
        return apiManager.getApiConfig();
    }

    @Override
    public ApiManager getApiManager() {
        return apiManager;
    }

    @Override
    public String getCleengToken() {
        return apiManager.getCleengToken();
    }

    @Override
    public String getFireBaseToken() {
        return apiManager.getFirebaseToken();
    }

    @Override
    public String getMvpdToken() {
        return apiManager.getMvpdCacheToken();
    }

    @Override
    public String getThemeCheckSum() {
        return apiManager.getThemeChecksum();
    }

    @Override
    public String getUserName() {
        return apiManager.getUserName();
    }

    /**
     * A null token and an empty token both count as logged out; isMVPDLoggedIn applies the same
     * rule to the MVPD cache token.
     */
    @Override
    public boolean isFireBaseLoggedIn() { return !TextUtils.isEmpty(apiManager.getFirebaseToken()); }

    @Override
    public boolean isMVPDLoggedIn() {
        return apiManager.getMvpdCacheToken() != null && !apiManager.getMvpdCacheToken().isEmpty();
    }

    @Override
    public boolean isUserSubscribed() {
        return apiManager.isSubscribed();
    }

    @Override
    public void overrideApiVersion(String version) {
        // Changes the ApiConfig object held by apiManager in place, so later readers of
        // getApiConfig see it; overrideBrand changes the brand that getAuthToken and
        // getPurchaseOptions send.
        apiManager.getApiConfig().apiVersion = version;
    }

    @Override
    public void overrideAppVersion(String version) {
        apiManager.getApiConfig().appVersion = version;
    }

    @Override
    public void overrideBrand(String brandName) {
        apiManager.getApiConfig().brand = brandName;
    }

    @Override
    public void setCleengToken(String token) {
        apiManager.setCleengToken(token);
    }

    @Override
    public void setDefaultConfig(ApiManager.ApiConfig value) {
        apiManager.setApiConfig(value);
    }

    @Override
    public void setFireBaseRefreshToken(String refreshToken) {
        apiManager.setFirebaseRefreshToken(refreshToken);
    }

    @Override
    public void setFireBaseToken(String id) {
        apiManager.setFirebaseToken(id);
    }

    @Override
    public void setMvpdCacheToken(String token) {
        apiManager.setMvpdCacheToken(token);
    }

    @Override
    public void setPostToGetIgnorePrefixes(List<String> prefixes) {
        apiManager.setPostToGetIgnorePrefixes(prefixes);
    }

    @Override
    public void setThemeCheckSum(String checkSum) {
        apiManager.setThemeChecksum(checkSum);
    }

    @Override
    public void setUserName(String userName) {
        apiManager.setUserName(userName);
    }

    @Override
    public void setUserSubscribed(boolean isUserSubscribed) {
        apiManager.setSubscribed(isUserSubscribed);
    }

    @Override
    public boolean storeUpNextModelStream(ApiTeaserModel apiTeaserModel) {
        try {
            // A null model throws NullPointerException from hashCode and is reported as false,
            // like the other listed exceptions; a successful put replaces any earlier stream
            // stored under the same hash code.
            upNextModelsDb.put(apiTeaserModel.hashCode(), apiTeaserModel.getLocalStreamOfUpNextModels());
            return true;
        } catch (UnsupportedOperationException | ClassCastException | NullPointerException |
                IllegalArgumentException err) {
            return false;
        }
    }
}

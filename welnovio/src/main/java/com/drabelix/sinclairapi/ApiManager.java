/*
 * Builds one shared Retrofit client and implements every API facade interface by forwarding each
 * call to a generated service proxy, adding the session state it holds. The constructor creates
 * the OkHttp client, a Gson instance with custom type adapters and all the service proxies.
 * Tokens, the cached MVPD token and the user UUID are plain mutable fields set through setters.
 * Each facade method reads them when it creates its Call, while the interceptors read apiConfig,
 * ignorePrefixes and userUUID on every request. Returned Calls are not executed here; callers
 * enqueue or execute them.
 */
package com.drabelix.sinclairapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.drabelix.sinclairapi.account.AccountCreation;
import com.drabelix.sinclairapi.account.AccountCreationService;
import com.drabelix.sinclairapi.converter.QualifiedTypeConverterFactory;
import com.drabelix.sinclairapi.data.request.DrmVaildateRequest;
import com.drabelix.sinclairapi.data.request.MvpdPostRequest;
import com.drabelix.sinclairapi.data.request.account.AccountCreationRequest;
import com.drabelix.sinclairapi.data.request.firebase.CleengMiddlewareRegRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseLoginRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBasePwSendRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseTokenCheckRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseTokenRefreshRequest;
import com.drabelix.sinclairapi.data.request.firebase.PurchaseOptionsRequest;
import com.drabelix.sinclairapi.data.request.firebase.ReceiptRequest;
import com.drabelix.sinclairapi.data.request.liveramp.LiveRampRequest;
import com.drabelix.sinclairapi.data.request.mvpd.AuthRequest;
import com.drabelix.sinclairapi.data.request.mvpd.RegistrationCodeRequest;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;
import com.drabelix.sinclairapi.data.response.epg.EpgProgram;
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
import com.drabelix.sinclairapi.data.response.teaser.ParsedPageComponent;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;
import com.drabelix.sinclairapi.data.response.theme.ThemeResponse;
import com.drabelix.sinclairapi.data.typeadapter.CategoryAdapter;
import com.drabelix.sinclairapi.data.typeadapter.EpgResponseAdapter;
import com.drabelix.sinclairapi.data.typeadapter.PageChannelAdapter;
import com.drabelix.sinclairapi.data.typeadapter.PageComponentAdapter;
import com.drabelix.sinclairapi.data.typeadapter.ThumbnailAdapter;
import com.drabelix.sinclairapi.drm.Drm;
import com.drabelix.sinclairapi.drm.DrmValidateService;
import com.drabelix.sinclairapi.epg.Epg;
import com.drabelix.sinclairapi.epg.EpgService;
import com.drabelix.sinclairapi.firebase.FireBase;
import com.drabelix.sinclairapi.firebase.FireBaseService;
import com.drabelix.sinclairapi.geo.Customparams;
import com.drabelix.sinclairapi.geo.CustomparamsService;
import com.drabelix.sinclairapi.liveramp.LiveRamp;
import com.drabelix.sinclairapi.liveramp.LiveRampService;
import com.drabelix.sinclairapi.location.Location;
import com.drabelix.sinclairapi.menu.Menu;
import com.drabelix.sinclairapi.menu.MenuService;
import com.drabelix.sinclairapi.mvpd.Auth;
import com.drabelix.sinclairapi.mvpd.AuthService;
import com.drabelix.sinclairapi.mvpd.RegistrationCode;
import com.drabelix.sinclairapi.mvpd.RegistrationCodeService;
import com.drabelix.sinclairapi.pagelayout.PageLayout;
import com.drabelix.sinclairapi.pagelayout.PageLayoutService;
import com.drabelix.sinclairapi.plaintext.Plaintext;
import com.drabelix.sinclairapi.plaintext.PlaintextService;
import com.drabelix.sinclairapi.search.Search;
import com.drabelix.sinclairapi.search.SearchService;
import com.drabelix.sinclairapi.subscription.Subscription;
import com.drabelix.sinclairapi.subscription.SubscriptionService;
import com.drabelix.sinclairapi.teaser.Teaser;
import com.drabelix.sinclairapi.teaser.TeaserService;
import com.drabelix.sinclairapi.theme.Theme;
import com.drabelix.sinclairapi.theme.ThemeService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@Instrumented
public class ApiManager implements
        Menu, PageLayout, Teaser, Search, Epg, Theme, FireBase, Plaintext, Drm, Customparams, RegistrationCode, Auth, LiveRamp, Subscription,
        AccountCreation {

    /**
     * Concatenated with port in getHostAdapter to form the base URL given to Retrofit.
     */
    private static final String ENDPOINT = "http://localhost:";
    private static final boolean USE_STATIC_LINKS = true;
    private static final String port = "5010";

    /**
     * Session tokens start as empty strings rather than null, so their getters return an empty
     * string until a setter runs.
     */
    private String firebaseToken = "";
    private String cleengToken = "";
    private String userName = "";
    private String firebaseRefreshToken = "";
    private String themeChecksum = "";
    /**
     * Null until setMvpdCacheToken runs, and null again after clearMvpdCache; most content and
     * account calls pass it on, null included.
     */
    private String cachedMvpdToken = null;
    /**
     * Read per request by the interceptor; the X-UserUUID header is added only while this is
     * non-null and the URL matches an ignore prefix.
     */
    private String userUUID = null;
    private boolean isSubscribed = false;

    /**
     * Compared with startsWith against the full URL string, scheme and host included, so a bare
     * path never matches; null means no URL matches.
     */
    private List<String> ignorePrefixes; // Matching URLs keep their POST method instead of being turned into GET

    /**
     * Created once in the constructor and shared by every service proxy; also exposed through
     * getRetrofit.
     */
    private Retrofit retrofit;
    private MenuService menuService;
    private PageLayoutService pageLayoutService;
    private TeaserService teaserService;
    private SearchService searchService;
    private EpgService epgService;
    private ThemeService themeService;
    private FireBaseService fireBaseService;
    private PlaintextService plaintextService;
    private DrmValidateService drmValidateService;
    private CustomparamsService customparamsService;
    private RegistrationCodeService registrationCodeService;
    private AuthService authService;
    private LiveRampService liveRampService;
    private AccountCreationService accountCreationService;
    private SubscriptionService subscriptionService;
    /**
     * Read only while buildHttpClient runs, to pick the logging level.
     */
    private boolean isDebugMode;
    /**
     * Read on every request by both interceptors and by several facade methods, so replacing it
     * changes all later requests without rebuilding the client.
     */
    private ApiConfig apiConfig;

    /**
     * Returns false when no config is set; otherwise returns the config's flag.
     */
    public boolean isLocationRequired() {
        return apiConfig != null && apiConfig.locationRequired;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    /**
     * Plain mutable holder. The interceptors dereference the current instance on each request, so
     * edits to its fields apply to requests sent afterwards. selectedStation feeds both the
     * X-station header and the station query parameter.
     */
    public static class ApiConfig {
        public String brand;
        public String apiVersion;
        public String appPlatform;
        public String appModel;
        public String appVersion;
        public String selectedStation;
        public String selectedCity;
        public String appOsVersion;
        public boolean addCustparamsToMediaUrl;
        public boolean locationRequired;
    }

    /**
     * Registers custom deserializers for five response types in place of Gson's default reflective
     * mapping; a new Gson is built each time getHostAdapter runs.
     */
    private static Gson getGsonWithTypeAdapters() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(ParsedComponent.Content.class, new ThumbnailAdapter());
        gsonBuilder.registerTypeAdapter(EpgProgram.CategoryBundle.class, new CategoryAdapter());
        gsonBuilder.registerTypeAdapter(ParsedPageComponent.class, new PageComponentAdapter());
        gsonBuilder.registerTypeAdapter(ParsedTeaserResponse.ParsedChannel.class, new PageChannelAdapter());
        gsonBuilder.registerTypeAdapter(EpgResponse.class, new EpgResponseAdapter());

        return gsonBuilder.create();
    }

    /**
     * Order matters: isDebugMode is set first because buildHttpClient reads it, and the config is
     * stored before the client is built. Every service proxy comes from the same Retrofit
     * instance, so all share one OkHttp client, its interceptors and its dispatcher limit.
     */
    public ApiManager(ApiConfig apiConfig, boolean isDebugMode) {
        this.isDebugMode = isDebugMode;

        setApiConfig(apiConfig);
        retrofit = getHostAdapter(port);
        menuService = retrofit.create(MenuService.class);
        pageLayoutService = retrofit.create(PageLayoutService.class);
        teaserService = retrofit.create(TeaserService.class);
        searchService = retrofit.create(SearchService.class);
        epgService = retrofit.create(EpgService.class);
        themeService = retrofit.create(ThemeService.class);
        fireBaseService = retrofit.create(FireBaseService.class);
        plaintextService = retrofit.create(PlaintextService.class);
        drmValidateService = retrofit.create(DrmValidateService.class);
        customparamsService = retrofit.create(CustomparamsService.class);
        registrationCodeService = retrofit.create(RegistrationCodeService.class);
        authService = retrofit.create(AuthService.class);
        liveRampService = retrofit.create(LiveRampService.class);
        accountCreationService = retrofit.create(AccountCreationService.class);
        subscriptionService = retrofit.create(SubscriptionService.class);
    }

    /**
     * The port parameter shadows the constant of the same name, and the constructor passes that
     * constant. Response conversion goes through QualifiedTypeConverterFactory, which receives
     * three converters: JSON via Gson with the custom adapters, XML, and scalars.
     */
    private Retrofit getHostAdapter(String port) {
        return new Retrofit.Builder()
                .baseUrl(ENDPOINT + port)
                .client(buildHttpClient())
                .addConverterFactory(new QualifiedTypeConverterFactory(
                        GsonConverterFactory.create(getGsonWithTypeAdapters()),
                        SimpleXmlConverterFactory.create(),
                        ScalarsConverterFactory.create()))
                .build();
    }

    /**
     * BODY level logs headers and bodies, token headers included, and is used only in debug mode;
     * otherwise NONE logs nothing.
     */
    private OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        if (isDebugMode) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        // Rewrites every outgoing request. A request carrying a Dynamicpost header becomes a
        // body-less GET unless its URL starts with an ignore prefix. Empty-valued headers are
        // dropped, the config headers are set, and X-UserUUID is added for prefix-matched URLs.
        // Example: a POST with Dynamicpost and no matching prefix leaves as a GET with no body,
        // and without the marker or the two token headers named below.
        okhttp3.Interceptor dynamicPostInterceptor = chain -> {
            Request request = chain.request();

            boolean matchesIgnorePrefix = false;

            List<String> headersToRemove = new ArrayList<>();

            String requestUrl = request.url().toString();
            // With a null list nothing matches, so every marked request is converted to GET.
            if (ignorePrefixes != null) {
                for (String prefix : ignorePrefixes) {
                    if (requestUrl.startsWith(prefix)) {
                        matchesIgnorePrefix = true;
                        break;
                    }
                }
            }

            boolean dynamicHearder = false;
            // Only detects the marker, and queues its name so it never reaches the server.
            // removeHeader later drops every header with that name, so stopping at the first match
            // loses nothing.
            for (int i = 0; i < request.headers().size(); i++) {

                String headerKEy = request.headers().name(i);

                if (headerKEy.equalsIgnoreCase("Dynamicpost")) {
                    headersToRemove.add(request.headers().name(i));
                    dynamicHearder = true;
                    break;
                }
            }

            String method = request.method();
            RequestBody requestBody = request.body();

            // turn a dynamic POST into a GET unless the URL matches an ignore prefix
            if (dynamicHearder && !matchesIgnorePrefix) {
                method = "GET";
                // The body must be null because OkHttp's Request.Builder.method rejects a GET that
                // has a body.
                requestBody = null;
            }

            // The second pass queues any header with an empty value and, for converted requests
            // only, the two token headers; prefix-matched requests keep them.
            for (int i = 0; i < request.headers().size(); i++) {

                String headerValue = request.headers().value(i);

                boolean removeThis = false;

                if (headerValue == null || headerValue.isEmpty()) {
                    removeThis = true;
                } else if (dynamicHearder && !matchesIgnorePrefix) {
                    if (request.headers().name(i).equalsIgnoreCase("X-userAuthenticationToken")
                            || request.headers().name(i).equalsIgnoreCase("X-cleengCustomerToken")) {
                        removeThis = true;
                    }
                }

                if (removeThis) {
                    headersToRemove.add(request.headers().name(i));
                }
            }


            // header() replaces any existing value under each name. Each config field used here
            // must be non-null, since OkHttp rejects null header values.
            Request.Builder withHeaders = request.newBuilder()
                    .header("X-APIversion", apiConfig.apiVersion)
                    .header("X-brand", apiConfig.brand)
                    .header("X-appPlatform", apiConfig.appPlatform)
                    .header("X-appModel", apiConfig.appModel)
                    .header("X-appVersion", apiConfig.appVersion)
                    .header("X-station", apiConfig.selectedStation)
                    .header("X-appOSversion", apiConfig.appOsVersion);

            // Removal runs after the config headers are set, so any name queued above is absent
            // from the final request, even one just set.
            for (String header : headersToRemove) {
                withHeaders = withHeaders.removeHeader(header);
            }

            // Prefix-matched URLs carry the user UUID whether or not the dynamic-post conversion
            // applied.
            if (matchesIgnorePrefix && getUserUUID() != null) {
                withHeaders.addHeader("X-UserUUID", getUserUUID());
            }

            // Keeps the original method and body unless the conversion above replaced them.
            request = withHeaders.method(method, requestBody).build();

            return chain.proceed(request);
        };

        // appends station and city query parameters when the URL has no station yet
        Interceptor stationParamsInterceptor = chain -> {
            // URLs that already have a station parameter pass through untouched, and an empty
            // selectedStation skips both parameters. Example: with station abc and city xyz, a
            // query of x=1 leaves as x=1&station=abc&city=xyz.
            Request request = chain.request();
            HttpUrl url = request.url();

            if (url.queryParameter("station") == null && !apiConfig.selectedStation.isEmpty()) {
                HttpUrl.Builder urlBuilder = url.newBuilder()
                        .addQueryParameter("station", apiConfig.selectedStation)
                        .addQueryParameter("city", apiConfig.selectedCity);
                Request.Builder requestBuilder = request.newBuilder()
                        .url(urlBuilder.build());
                return chain.proceed(requestBuilder.build());
            }

            return chain.proceed(request);
        };

        Dispatcher dispatcher = new Dispatcher();
        // Caps concurrently running asynchronous calls at five across all hosts; calls run with
        // execute() do not go through this queue.
        dispatcher.setMaxRequests(5);
        // Application interceptors run in the order added, so logging sees the request after both
        // rewrites. Connect, read and write each get their own 90-second timeout.
        return new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .addInterceptor(dynamicPostInterceptor)
                .addInterceptor(stationParamsInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Writes the current cached MVPD token into the caller's request object, mutating it, then
     * passes both session tokens. Token values are fixed when the Call is created, so later setter
     * calls do not change it.
     */
    @Override
    public Call<CleengServiceResponse> cleengRegisterCall(String endpoint, CleengMiddlewareRegRequest request) {
        request.setMvpdToken(cachedMvpdToken);
        return fireBaseService.cleengRegisterCall(endpoint, request, cleengToken, firebaseToken);
    }

    @Override
    public Call<ReceiptResponse> cleengSendReceipt(String endpoint, ReceiptRequest request) {
        request.setMvpdToken(cachedMvpdToken);
        return fireBaseService.cleengSendReceipt(endpoint, request, cleengToken, firebaseToken);
    }

    /**
     * Login, password send, token check and token refresh pass no session tokens; only the MVPD
     * token travels, inside the body.
     */
    @Override
    public Call<FireBaseResponse> fireBaseLogin(String endpoint, FireBaseLoginRequest request) {
        request.setMvpdToken(cachedMvpdToken);
        return fireBaseService.fireBaseLogin(endpoint, request);
    }

    @Override
    public Call<FireBaseResponse> fireBasePwSend(String endpoint, FireBasePwSendRequest request) {
        request.setMvpdToken(cachedMvpdToken);
        return fireBaseService.fireBasePwSend(endpoint, request);
    }

    @Override
    public Call<PurchaseOptionsResponse> firePurchaseOption(String endpoint, PurchaseOptionsRequest request) {
        request.setMvpdToken(cachedMvpdToken);
        return fireBaseService.firePurchaseOption(endpoint, request, cleengToken, firebaseToken);
    }

    @Override
    public Call<FireBaseResponse> firebaseCheckToken(String endpoint, FireBaseTokenCheckRequest request) {
        request.setMvpdToken(cachedMvpdToken);
        return fireBaseService.firebaseCheckToken(endpoint, request);
    }

    @Override
    public Call<FireBaseRefreshTokenResponse> firebaseRefreshToken(String endpoint, FireBaseTokenRefreshRequest request) {
        request.setMvpdToken(cachedMvpdToken);
        return fireBaseService.firebaseRefreshToken(endpoint, request);
    }

    /**
     * Content calls wrap the cached MVPD token in a fresh MvpdPostRequest body, holding null if
     * nothing is cached.
     */
    @Override
    public Call<EpgResponse> getChannels(String endpoint) {
        MvpdPostRequest mvpdPostRequest = new MvpdPostRequest(cachedMvpdToken);

        return epgService.getChannels(endpoint, mvpdPostRequest, cleengToken, firebaseToken);
    }

    /**
     * Sends neither session token.
     */
    @Override
    public Call<CustParamsResponse> getDma(String endpoint) {
        return customparamsService.getDma(endpoint);
    }

    @Override
    public Call<EpgResponse> getEpgForChannels(String endpoint, String channelCallsign, int start) {
        MvpdPostRequest mvpdPostRequest = new MvpdPostRequest(cachedMvpdToken);

        // The DAL passes the start time (epoch seconds) as channelCallsign and the days as start.
        return epgService.getEpgForChannels(endpoint, channelCallsign, start, mvpdPostRequest, cleengToken, firebaseToken);
    }

    @Override
    public Call<PageLayoutResponse> getPageLayout(String endpoint, String pageId) {
        MvpdPostRequest mvpdPostRequest = new MvpdPostRequest(cachedMvpdToken);
        return pageLayoutService.getPageLayout(endpoint, pageId, mvpdPostRequest, cleengToken, firebaseToken);
    }

    @Override
    public Call<ParsedTeaserResponse> getTeaserList(String endpoint) {
        MvpdPostRequest mvpdPostRequest = new MvpdPostRequest(cachedMvpdToken);

        return teaserService.getTeaserList(endpoint, mvpdPostRequest, cleengToken, firebaseToken);
    }

    /**
     * Falls back to the coordinate-free overload while the location is uninitialized; the location
     * itself must be non-null.
     */
    @Override
    public Call<CustParamsResponse> getDma(String endpoint, @NotNull Location location) {
        if (!location.getInitialized()) return getDma(endpoint);

        return customparamsService.getDma(endpoint, location.getCoordinates().getLatitude(), location.getCoordinates().getLongitude());
    }

    /**
     * Custom parameters are sent only when the config flag is on and customParams is non-null and
     * loaded. Otherwise currentProgram goes to the same service method the page-id overload uses.
     */
    @Override
    public Call<PageLayoutResponse> getPageLayout(String endpoint, CustParamsResponse customParams, String currentProgram) {
        MvpdPostRequest mvpdPostRequest = new MvpdPostRequest(cachedMvpdToken);
        if (apiConfig.addCustparamsToMediaUrl && customParams != null && customParams.areLoaded()) {
            return pageLayoutService.getPageLayout(endpoint, currentProgram,
                    customParams.getZip(), customParams.getCountry(),
                    customParams.getSbgState(), customParams.getDma(),
                    mvpdPostRequest, cleengToken, firebaseToken);
        } else return pageLayoutService.getPageLayout(endpoint, currentProgram, mvpdPostRequest, cleengToken, firebaseToken);
    }

    /**
     * An uninitialized location falls back to the two-argument overload, which builds its own MVPD
     * body.
     */
    @Override
    public Call<PageLayoutResponse> getPageLayout(String endpoint, String currentProgramId, @NotNull Location location) {
        if (!location.getInitialized()) return getPageLayout(endpoint, currentProgramId);

        MvpdPostRequest mvpdPostRequest = new MvpdPostRequest(cachedMvpdToken);
        return pageLayoutService.getPageLayout(endpoint, currentProgramId,
                location.getCoordinates().getLatitude(), location.getCoordinates().getLongitude(),
                mvpdPostRequest, cleengToken, firebaseToken);
    }

    /**
     * Private accessor read by the interceptor on each request.
     */
    private String getUserUUID() {
        return userUUID;
    }

    /**
     * Until setMvpdCacheToken runs again, later content calls send a null MVPD token.
     */
    public void clearMvpdCache() {
        cachedMvpdToken = null;
    }

    /**
     * Only the session tokens are sent; no MVPD token is attached here or in cleengStatusCall.
     */
    @Override
    public Call<CleengServiceResponse> cleengGetTokenCall(String endpoint) {
        return fireBaseService.cleengGetTokenCall(endpoint, cleengToken, firebaseToken);
    }

    @Override
    public Call<CleengServiceResponse> cleengStatusCall(String endpoint) {
        return fireBaseService.cleengStatusCall(endpoint, cleengToken, firebaseToken);
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    /**
     * mac goes into the request body and is also passed separately to the service method.
     */
    @NotNull
    @Override
    public Call<AuthResponse> getAuthToken(@NotNull String endpoint, @NotNull String mac, @NotNull String app, @NotNull String signature) {
        AuthRequest request = new AuthRequest(mac, app, signature);
        return authService.auth(endpoint, request, mac);
    }

    /**
     * Passes the cached MVPD token directly rather than inside a body, as getVodDocument does.
     */
    @Override
    public Call<TeaserResponse> getChannelStatus(String endpoint) {
        return epgService.getChannelStatus(endpoint, cachedMvpdToken, cleengToken, firebaseToken);
    }

    public String getCleengToken() {
        return cleengToken;
    }

    /**
     * The request carries the id, the user token and the current cached MVPD token.
     */
    @Override
    public Call<DrmValidateResponse> getDrmValidate(String endpoint, String id, String userToken) {
        DrmVaildateRequest request = new DrmVaildateRequest(id, userToken, cachedMvpdToken);
        return drmValidateService.getDrmValidate(endpoint, request);
    }

    /**
     * Entitlements, subscriptions and theme calls pass only firebaseToken.
     */
    @Nullable
    @Override
    public Call<EntitlementsResponse> getEntitlements(@NotNull String endpoint) {
        return subscriptionService.getEntitlements(endpoint, firebaseToken);
    }

    public String getFirebaseRefreshToken() {
        return firebaseRefreshToken;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    @Override
    public Call<MenuResponse> getMenu(String endpoint) {
        return menuService.getMenu(endpoint, cleengToken, firebaseToken);
    }

    /**
     * Returns null when nothing is cached or after clearMvpdCache.
     */
    public String getMvpdCacheToken() {
        return cachedMvpdToken;
    }

    @Override
    public Call<String> getPlainText(String endpoint) {
        return plaintextService.getPlainText(endpoint, cleengToken, firebaseToken);
    }

    @NotNull
    @Override
    public Call<RegistrationCodeResponse> getRegistrationCode(@NotNull String endpoint, @NotNull String registrationCode) {
        RegistrationCodeRequest request = new RegistrationCodeRequest(registrationCode, apiConfig.brand);
        return registrationCodeService.getRegistrationCode(endpoint, request);
    }

    /**
     * Services created from this instance share the same client, interceptors and dispatcher
     * limit.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    @Nullable
    @Override
    public Call<SubscriptionResponse> getSubscriptions(@NotNull String endpoint) {
        return subscriptionService.getSubscriptions(endpoint, firebaseToken);
    }

    @Override
    public Call<ThemeResponse> getTheme(String endpoint) {
        return themeService.getTheme(endpoint, firebaseToken);
    }

    public String getThemeChecksum() {
        return themeChecksum;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public Call<TeaserResponse> getVodDocument(String endpoint) {
        return teaserService.getVodDocument(endpoint, cachedMvpdToken, cleengToken, firebaseToken);
    }

    /**
     * Attaches no tokens, unlike most facade methods.
     */
    @Override
    public Call<MvpdProviderResponse> mvpdProviderList(String endpoint) {
        return fireBaseService.mvpdProviderList(endpoint);
    }

    @Override
    public Call<SearchPageResponse> search(String endpoint, String query) {
        return searchService.search(endpoint, query, cleengToken, firebaseToken);
    }

    /**
     * Forwards the raw XML string and the request object unchanged, and adds no tokens.
     */
    @Override
    public Call<Void> sendDataToLiveRamp(String endpoint, String xmlData, LiveRampRequest request) {
        return liveRampService.sendDataToLiveRamp(endpoint, xmlData, request);
    }

    /**
     * Takes effect on the next request, since both interceptors read the field each time. It must
     * not be null once requests are sent, because both interceptors dereference it.
     */
    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public void setCleengToken(String cleengToken) {
        this.cleengToken = cleengToken;
    }

    public void setFirebaseRefreshToken(String firebaseRefreshToken) {
        this.firebaseRefreshToken = firebaseRefreshToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    /**
     * Read when each later Call is created; Calls already built keep the earlier value.
     */
    public void setMvpdCacheToken(String token) {
        cachedMvpdToken = token;
    }

    /**
     * The list is stored, not copied, and read on every request, so later changes to it apply to
     * later requests.
     */
    public void setPostToGetIgnorePrefixes(List<String> ignorePrefixes) {
        this.ignorePrefixes = ignorePrefixes;
    }

    public void setThemeChecksum(String themeChecksum) {
        this.themeChecksum = themeChecksum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Null stops the X-UserUUID header from being added.
     */
    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    /**
     * Only the email goes into the body; the uuid is passed separately to the service method.
     */
    @Override
    public Call<Void> subscribedToNewsletter(String endpoint, String uuid, String email) {
        AccountCreationRequest request = new AccountCreationRequest(email);
        return accountCreationService.subscribedToNewsletter(endpoint, uuid, request);
    }

    /**
     * Unlike search, sends neither session token.
     */
    @Override
    public Call<SearchPageResponse> suggestions(String endpoint, String query) {
        return searchService.suggestions(endpoint, query);
    }
}

/*
 * Application object that builds the dependency component and holds process-wide state. onCreate
 * injects services, starts the monitoring manager before super.onCreate and sets a default tier.
 * It then initialises analytics with a config built from package info, build fields, the saved
 * station and resources, applies the loaded theme and registers a foreground tracker. Theme,
 * custom params, cached token, menu, debug flag and access enabler are static, so every instance
 * shares them, while the region-blocked and splash flags are per instance. The DalToAppInterface
 * object routes the data layer's token URL, storage and device id requests to AppConfigHelper, the
 * token store and DeviceIdentity.
 */
package com.welnovio.tceverywhere.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.welnovio.tceverywhere.R;
import com.drabelix.dal.INewRelicManager;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.SinclairDalImpl;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.theme.ThemeModel;
import com.drabelix.sinclairapi.ApiManager;
import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;

import com.welnovio.tceverywhere.auth.AuthManager;

import com.welnovio.tceverywhere.auth.AuthConstants;

import com.welnovio.tceverywhere.analytics.AnalyticsHub;
import com.welnovio.tceverywhere.global.utils.AppConfigHelper;
import com.welnovio.tceverywhere.global.BaseSinclairApplication;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;

import com.welnovio.tceverywhere.di.AppComponent;
import com.welnovio.tceverywhere.di.AppComponentFactory;
import com.welnovio.tceverywhere.di.AppModule;

import com.welnovio.tceverywhere.global.utils.ContextInitializer;

import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.global.utils.DeviceIdentity;
import com.welnovio.tceverywhere.global.utils.ForegroundTracker;
import com.welnovio.tceverywhere.global.utils.ResourceHelper;
import com.welnovio.tceverywhere.global.utils.ThemeLoader;

public class BaseApplication extends BaseSinclairApplication
        implements ForegroundTracker.ForegroundListener {
    INewRelicManager newRelicManager;
    ThemeLoader themeLoader;
    AnalyticsTracker initializer;
    DeepLinkRouter userTierManager;

    /**
     * theme and custParams are created once and later updated in place, so references already
     * returned by getThemeModel and getCustParams see later changes.
     */
    private static AccessEnabler accessEnabler;
    private static CustParamsResponse custParams = new CustParamsResponse();
    private static String cachedToken;
    private static FullMenuModel fullMenu;
    private static boolean debugMode;
    private static ThemeModel theme = new ThemeModel();
    private static ResourceHelper resourceHelper = new ResourceHelper();

    private boolean regionBlocked = false;
    private boolean splashShown = false;

    /**
     * Values returned by getBrand for the known brand strings.
     */
    public enum Brand {Stirr, TC, Marquee}

    /**
     * Read from the smart_phone bool resource in onCreate.
     */
    boolean isSmartPhone;

    /** The advertising id: none here, where there are no Google Play services. */
    public String getAdvertisingId() {
        return null;
    }

    /**
     * Appends ".0" to the version name, so "3.2" becomes "3.2.0". It returns "" when the package
     * is not found and null when versionName is null.
     */
    public String getAppVersion() {
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            if (versionName != null) {
                versionName += ".0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Reads "station" from the private preferences file and gives "" when none has been saved.
     */
    private String getSavedStation() {
        SharedPreferences prefs =
                getApplicationContext().getSharedPreferences("com.welnovio.tceverywhere", 0);
        String station = prefs.getString("station", "");
        return station;
    }

    private void applyDefaultTier() {
        // Keeps an existing tier and writes "Free" only when none is set.
        userTierManager.setTier((userTierManager.getTier() == null) ? "Free" : userTierManager.getTier());
    }

    /**
     * The parameter shadows the static field. The shared theme is therefore copied into rather
     * than replaced, then persisted, and a null theme is ignored.
     */
    public void applyTheme(ThemeModel theme) {
        if (theme != null) {
            theme.copyTo(BaseApplication.theme);
            AppConfigHelper.saveTheme(this, theme);
        }
    }

    @Override
    public void onAuthStateChanged(boolean isGold) {
        // Picks the gold state or the default state, then refreshes analytics so it sees the new
        // session state.
        getAppComponent().sessionManager().setState(isGold ? AuthConstants.goldState() : AuthConstants.defaultState());
        AnalyticsHub.getInstance().refresh();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is attached before the initializer uses this
        // application.
        ContextInitializer.install(this);
    }

    public ApiManager.ApiConfig buildApiConfig() {
        ApiManager.ApiConfig config = new ApiManager.ApiConfig();

        config.apiVersion = "1.0";
        config.brand = getApplicationContext().getString(R.string.brand);
        config.appPlatform = "Android";
        config.appModel = Build.MODEL;
        config.appVersion = getAppVersion();
        config.appOsVersion = Build.VERSION.RELEASE;
        config.selectedStation = getSavedStation();
        config.locationRequired = false;

        // getIdentifier looks the bool up by name and returns 0 when this build has no such
        // resource. The flag is true only if the resource exists and is true.
        int addCustParamsToMediaUrlRessId =
                getApplicationContext().getResources().getIdentifier("add_custom_params_to_media_url",
                        "bool", getPackageName());
        config.addCustparamsToMediaUrl = addCustParamsToMediaUrlRessId != 0 &&
                getApplicationContext().getResources().getBoolean(addCustParamsToMediaUrlRessId);

        return config;
    }

    public Brand getBrand() {
        // Any unknown brand string yields null, which callers must handle.
        switch (getApplicationContext().getString(R.string.brand)) {
            case "welnovio":
                return Brand.TC;
            case "hummingbird":
                return Brand.Stirr;
            case "marqueesports":
                return Brand.Marquee;
            default:
                return null;
        }
    }

    private AppComponent appComponent;

    public AppComponent getAppComponent() {
        // Built on first use and reused afterwards. The inject call in onCreate is what normally
        // builds it.
        if (appComponent == null) {
            appComponent = AppComponentFactory.builder()
                    .appModule(new AppModule(this))
                    .build();
        }
        return appComponent;
    }

    public String generateDeviceId() {
        String deviceId = DeviceIdentity.getId(this);

        return deviceId;
    }

    @Override
    public void onCreate() {

        // Injection must come first because the following lines use the injected fields. The
        // monitoring manager is started before super.onCreate.
        getAppComponent().inject(this);

        newRelicManager.init(getApplicationContext());

        super.onCreate();

        applyDefaultTier();

        // buildApiConfig reads the saved station and resources at this point.
        initializer.initialize(this, buildApiConfig());

        AppConfigHelper.init(this);

        // Loads before applying; applyTheme ignores a null result.
        themeLoader.load();
        applyTheme(themeLoader.getTheme());

        ForegroundTracker foregroundTracker = new ForegroundTracker();
        foregroundTracker.setListener(this);
        // The tracker sees each activity's lifecycle and reports foreground changes to this
        // listener.
        this.registerActivityLifecycleCallbacks(foregroundTracker);

        isSmartPhone = getResources().getBoolean(R.bool.smart_phone);
        splashShown = false;

        resourceHelper.init(getResources());
    }

    public static AccessEnabler getAccessEnabler() {
        return accessEnabler;
    }

    public static void setAccessEnabler(AccessEnabler enabler) {
        accessEnabler = enabler;
    }

    public CustParamsResponse getCustParams() {
        return custParams;
    }

    public SinclairDalImpl.DalToAppInterface getDalToAppInterface() {
        return dalInterface;
    }

    /**
     * Single instance handed to the data layer through getDalToAppInterface. It calls back into
     * this application for the component, the context and the device id.
     */
    private SinclairDalImpl.DalToAppInterface dalInterface = new SinclairDalImpl.DalToAppInterface() {
        @Override
        public String getMVPDTokenRefreshUrl() {
            return AppConfigHelper.mvpdTokenRefreshUrl;
        }

        @Override
        public void saveMvpdToken(String token, String ttl) {
            getAppComponent().tokenStore().saveMvpdToken(getApplicationContext(), token);
        }

        @Override
        public void refreshMVPDToken(SinclairDal dal, SinclairDalImpl.TokenCheckCallback cb) {
            // Acts only when a non-empty cached token exists. It then stores a null token, clears
            // the API cache and reports false. In every other case the callback is not invoked.
            if (dal != null) {
                ApiManager apiManager = dal.getApiManager();
                if (apiManager != null) {
                    String cachedToken = apiManager.getMvpdCacheToken();
                    if (cachedToken != null &&
                            !cachedToken.isEmpty()) {
                        saveMvpdToken(null, null);
                        apiManager.clearMvpdCache();
                        if (cb != null) {
                            cb.onTokenChecked(false);
                        }
                    }
                }
            }
        }

        @Override
        public String getResource() {
            return null;
        }

        @Override
        public String getFirebaseTokenRefreshUrl() {
            return AppConfigHelper.firebaseTokenRefreshUrl;
        }

        @Override
        public void saveFirebaseTokens(String accessToken, String refreshToken) {
            getAppComponent().tokenStore().saveFirebaseTokens(getApplicationContext(), accessToken, refreshToken, null);
        }

        @Override
        public String getDeviceId() {
            return generateDeviceId();
        }
    };

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getCachedToken() {
        return cachedToken;
    }

    public FullMenuModel getFullMenu() {
        return fullMenu;
    }

    public ThemeModel getThemeModel() {
        return theme;
    }

    public boolean isRegionBlocked() {
        return regionBlocked;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public boolean hasFreePlan() {
        return AuthManager.instance.hasFreePlan();
    }

    public boolean hasAnyPlan() {
        return (AuthManager.instance.hasFreePlan() || AuthManager.instance.hasPaidPlan());
    }

    public void updateCustParams(CustParamsResponse params) {
        // Copies the given values into the shared instance, so params must be non-null.
        custParams.setCustParams(params.getCustParams());
    }

    public void setDebugMode(boolean debugMode) {
        // Static, so the flag applies to the whole process.
        BaseApplication.debugMode = debugMode;
    }

    public void setRegionBlocked(boolean regionBlocked) {
        this.regionBlocked = regionBlocked;
    }

    public void setSplashShown(boolean splashStripShown) {
        this.splashShown = splashStripShown;
    }

    public void setCachedToken(String cachedToken) {
        BaseApplication.cachedToken = cachedToken;
    }

    public void setFullMenu(FullMenuModel fullMenu) {
        BaseApplication.fullMenu = fullMenu;
    }

}

/*
 * Shows the launch screen while startup data loads, then hands off to MainActivity. onCreate
 * attaches this view to SplashPresenter, applies stored app settings and asks the presenter for
 * config; the presenter answers through the SplashView callbacks below. When the menu arrives it
 * is stored on BaseApplication. Logged-in users then wait for ConfigLoader before a 2.5-second
 * delayed launch is posted, while other users get the delay at once. The launch passes any intent
 * data URI to DeepLinkRouter and MainActivity and finishes this screen, and pressing back cancels
 * a pending launch.
 */
package com.welnovio.tceverywhere.splash.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.BindString;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.androidcore.utils.TextUtils;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;

import com.welnovio.tceverywhere.splash.ui.view.SplashView;

import com.welnovio.tceverywhere.splash.ui.presenter.SplashPresenter;

import kotlin.Unit;

import com.welnovio.tceverywhere.global.utils.AppConfigHelper;
import com.welnovio.tceverywhere.global.utils.MvpdState;

import com.welnovio.tceverywhere.analytics.EventTracker;

import com.welnovio.tceverywhere.analytics.ApiConflictMapper;

import com.welnovio.tceverywhere.analytics.AnalyticsEvent;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;

import com.welnovio.tceverywhere.analytics.ScreenName;

import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.global.utils.SettingsInitializer;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;

import java.util.ArrayList;

import javax.inject.Inject;

import com.welnovio.tceverywhere.splash.ConfigLoader;

public class SplashActivity extends BaseActivity implements SplashView {

    @Inject
    SplashPresenter splashPresenter;
    @Inject
    EventTracker eventTracker;
    @Inject
    AdobePassManager adobePassManager;
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    DeepLinkRouter deepLinkRouter;
    @Inject
    ConfigLoader configLoader;

    @BindString(R.string.app_name)
    String appName;

    /**
     * Handler that owns the delayed launch; the same instance both posts the launch and cancels
     * it.
     */
    private final Handler handler = new Handler();
    private Runnable launchTask;

    @BindString(R.string.deeplinking_marketing_page)
    String deepLinkingPath;

    public SplashActivity() {
        // Built once so scheduleLaunch and onBackPressed use the same Runnable; removeCallbacks
        // matches by instance, so a new method reference would not cancel the posted launch.
        launchTask = SplashActivity.this::launchMainActivity;

    }

    @Override
    protected String getScreenName() {
        // The screen name is the fully qualified class name, not a display string.
        return getClass().getCanonicalName();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasisObservable createViewModel() {
        return splashPresenter;
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public Context getAppContext() {
        return super.getApplication();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set when base
        // setup and the calls below run.
        getActivityComponent().inject(this);
        super.onCreate(savedInstanceState);

        splashPresenter.attachView(this);
        // Reads stored settings and hands the theme color and autoplay flag to applyAppSettings,
        // which stores both on BaseApplication.
        new SettingsInitializer(
                getApplicationContext(),
                SplashActivity.this::applyAppSettings
        ).load();

        // appName is passed to the presenter, so its resource binding has to have run by this
        // point; results come back through the callbacks below.
        splashPresenter.loadConfig(appName);
    }

    @Override
    public void checkCityAutoSelect() {
        // Auto-select is turned on only when the theme's feature flag is set and selectedStation
        // is empty according to TextUtils.
        if (getBaseApplication().getThemeModel().getThemeAPIModel().getFeatures().getCityAutoSelect() && TextUtils.isEmpty(getDal().getApiConfig().selectedStation)) {
            splashPresenter.setCityAutoSelect(true);
        }
    }

    @Override
    public void onMenuLoaded(FullMenuModel data) {
        eventTracker.trackScreen(this, ScreenName.SPLASH);
        ((BaseApplication) getApplication()).setFullMenu(data);
        // Scheduling starts before continueStartup is called, but the launch is only ever posted
        // with a delay, so MainActivity starts at least 2.5 seconds later.
        loadConfigThenLaunch();
        splashPresenter.continueStartup();
    }

    @Override
    public void onCustParamsLoaded(CustParamsResponse params) {
        ((BaseApplication) getApplication()).updateCustParams(params);
    }

    @Override
    public void onConfigApiConflict() {
        // The conflict text is a format string that is filled with the app name.
        String message = String.format(getString(R.string.config_api_conflict_text), getString(R.string.app_name));
        eventTracker.trackError(ApiConflictMapper.Companion.map(message));
        // Dismissing this dialog finishes the splash screen, unlike the dialog in onApiConflict,
        // which only closes.
        showDialogInternal(this, getString(R.string.config_api_conflict_title), message, getString(R.string.close), SplashActivity.this::onConflictDismissed);
    }

    @Override
    public void onApiConflict(String errorMessage) {
        eventTracker.trackError(ApiConflictMapper.Companion.map(errorMessage));
        // The splash screen stays open after this dialog is closed.
        showDialogWithButton(this, getString(R.string.api_conflict), errorMessage, getString(R.string.close));

    }

    @Override
    public void onMvpdInitResult(boolean mvpdInitSuccessfully) {
        if (mvpdInitSuccessfully) {
            // On success the selected provider is cleared before the current MVPD is read.
            adobePassManager.setSelectedProvider(null);
            Mvpd mvpd = adobePassManager.getCurrentMvpd();
            if (mvpd != null) {
                MvpdState mvpdState = AppConfigHelper.MVPD_STATE;
                // The logo URL in the shared MVPD_STATE is filled only once; when it is already
                // set, neither the URL nor the logo is loaded again.
                if (mvpdState.logoUrl == null) {
                    mvpdState.logoUrl = mvpd.getLogoUrl();
                    if (AppConfigHelper.MVPD_STATE.logoUrl != null) {
                        AppConfigHelper.loadMvpdLogo(SplashActivity.this);
                    }
                }
            }
        } else {
            // Retry the initialization up to three times
            if (++defaultIndex > 3) {
                // Each failure increments the counter before the check, so once the counter passes
                // 3 the provider is cleared and initialize is not called again.
                adobePassManager.setSelectedProvider(null);
            } else {
                adobePassManager.initialize(getApplicationContext());
            }
        }
    }

    @Override
    public void onLoginStateChanged2(boolean isLoggedIn) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onBackPressed() {
        // Removing the pending launch first keeps MainActivity from starting after the user has
        // left the splash screen.
        handler.removeCallbacks(launchTask);
        SplashActivity.this.finish();
    }

    private void launchMainActivity() {
        // This local shadows the deepLinkingPath field, so the string bound from resources is not
        // what gets passed on; null here means there is no deep link.
        String deepLinkingPath = null;
        if (getIntent() != null && getIntent().getData() != null) {
            deepLinkingPath = getIntent().getData().toString();
        }
        deepLinkRouter.setDeepLink(deepLinkingPath);
        analyticsTracker.track(AnalyticsEvent.DEEPLINK_APP_LAUNCH);

        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, so
        // pressing back from it does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra is null when the launching intent carried no data URI.
        intent.putExtra("deeplinking_path", deepLinkingPath);
        startActivity(intent);
        SplashActivity.this.finish();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    private void loadConfigThenLaunch() {
        // Logged-in users wait for ConfigLoader to finish before the delay starts; everyone else
        // goes straight to the delay.
        if (isUserLoggedIn()) {
            configLoader.load(SplashActivity.this::onConfigLoaded);
        } else {
            scheduleLaunch();
        }
    }

    /**
     * Returns Unit because ConfigLoader takes a Kotlin function; isChanged is ignored, and the
     * launch is scheduled either way.
     */
    private Unit onConfigLoaded(Boolean isChanged) {
        scheduleLaunch();
        return Unit.INSTANCE;
    }

    public void scheduleLaunch() {
        // Each call posts another copy of launchTask; removeCallbacks in onBackPressed drops every
        // pending post of it.
        handler.postDelayed(launchTask, 2500L);
    }

    @Override
    public void onPathChanged(String path) {

    }

    @Override
    public void onMvpdToken(String mvpdToken) {

    }

    @Override
    public void openMvpdWebView(String mvpdId) {

    }

    @Override
    public void showMvpdProviderSelection(ArrayList<String> validMvpdIds) {

    }

    @Override
    public void onMvpdAuthFailed(String resultMessage) {

    }

    private void applyAppSettings(String themeColor, boolean autoPlayAndMute) {
        ((BaseApplication) getApplication()).setThemeColor(themeColor);
        ((BaseApplication) getApplication()).setAutoPlayAndMute(autoPlayAndMute);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs only when the network is up; onNetworkAvailable also triggers a
        // refresh.
        if (isNetworkAvailable()) {
            splashPresenter.refresh();
        }
    }

    @Override
    public void onNetworkAvailable() {
        super.onNetworkAvailable();
        splashPresenter.refresh();
    }

    private void onConflictDismissed(DialogInterface dialogInterface) {
        SplashActivity.this.finish();
    }
}

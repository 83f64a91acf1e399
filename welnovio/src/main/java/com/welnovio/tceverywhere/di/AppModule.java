/*
 * Creates each application-wide object from the BaseApplication. Every provide method returns a
 * new object per call; AppComponentFactory's component calls each once and keeps the result. The
 * data layer is built from an ApiManager and a location provider made here, plus the NewRelic
 * manager and token store the component passes in.
 */
package com.welnovio.tceverywhere.di;

import android.content.Context;
import android.location.LocationManager;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.auth.SessionManager;
import com.welnovio.tceverywhere.auth.TokenStore;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.global.utils.NewRelicManager;
import com.welnovio.tceverywhere.global.utils.ThemeLoader;
import com.welnovio.tceverywhere.global.utils.ThemeRepository;
import com.drabelix.dal.INewRelicManager;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.SinclairDalImpl;
import com.drabelix.dal.location.LocationProvider;
import com.drabelix.sinclairapi.ApiManager;

/**
 * Makes the application-wide objects; the component keeps one of each.
 */
public class AppModule {

    private final BaseApplication application;

    public AppModule(BaseApplication application) {
        this.application = application;
    }

    BaseApplication provideApplication() {
        return application;
    }

    INewRelicManager provideNewRelicManager() {
        return new NewRelicManager();
    }

    ThemeLoader provideThemeLoader() {
        return new ThemeLoader(application);
    }

    ThemeRepository provideThemeRepository() {
        return new ThemeRepository(application);
    }

    AnalyticsTracker provideAnalyticsTracker() {
        return new AnalyticsTracker();
    }

    DeepLinkRouter provideDeepLinkRouter() {
        return new DeepLinkRouter();
    }

    SessionManager provideSessionManager() {
        return new SessionManager();
    }

    TokenStore provideTokenStore() {
        return new TokenStore();
    }

    AdobePassManager provideAdobePassManager() {
        return new AdobePassManager(application);
    }

    ApiManager provideApiManager() {
        // Reads the API configuration and the debug flag from the application at the time of the
        // call.
        return new ApiManager(application.buildApiConfig(), application.isDebugMode());
    }

    LocationProvider provideLocationProvider(ApiManager apiManager) {
        // Context.LOCATION_SERVICE yields a LocationManager, which is what the cast expects. The
        // provider shares the ApiManager the data layer also receives.
        return new LocationProvider(application,
                (LocationManager) application.getSystemService(Context.LOCATION_SERVICE), apiManager);
    }

    /** The data layer, with the tokens saved at the last run. */
    SinclairDal provideSinclairDal(ApiManager apiManager, LocationProvider locationProvider,
                                   INewRelicManager newRelicManager, TokenStore tokenStore) {
        // The application's theme model must already be loaded, because its features are read
        // here. A null theme model or API model throws NullPointerException.
        SinclairDal dal = new SinclairDalImpl(application.getDalToAppInterface(), application.getCustParams(),
                apiManager, locationProvider, application.getThemeModel().getThemeAPIModel().getFeatures(),
                newRelicManager);
        // Runs before the return, so any caller of the component's sinclairDal gets the data layer
        // only after restore has run.
        tokenStore.restore(application, dal);
        return dal;
    }
}

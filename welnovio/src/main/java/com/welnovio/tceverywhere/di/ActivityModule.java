/*
 * Supplies per-screen objects built from AppComponent's shared ones. Every provide method makes a
 * new object on each call.
 */
package com.welnovio.tceverywhere.di;

import com.welnovio.tceverywhere.analytics.EventTracker;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;
import com.welnovio.tceverywhere.splash.ConfigLoader;
import com.welnovio.tceverywhere.splash.ui.presenter.SplashPresenter;

/**
 * Makes the objects of one screen, from the application component's.
 */
public class ActivityModule {

    /**
     * Read only by provideActivity; the other provide methods build from the AppComponent they are
     * given.
     */
    private final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    BaseActivity provideActivity() {
        return activity;
    }

    /**
     * Package-private, so only code in this package, such as ActivityComponentFactory, can call
     * it.
     */
    SplashPresenter provideSplashPresenter(AppComponent app) {
        return new SplashPresenter(app.sinclairDal(), app.application(), app.adobePassManager());
    }

    EventTracker provideEventTracker(AppComponent app) {
        return new EventTracker(app.analyticsTracker());
    }

    ConfigLoader provideConfigLoader(AppComponent app) {
        return new ConfigLoader(app.sinclairDal(), app.application());
    }
}

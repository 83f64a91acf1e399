/*
 * Builds an ActivityComponent by hand. Builder collects an AppComponent and an ActivityModule, and
 * build wraps both in a private Component. Each activity inject first sets the BaseActivity field
 * through BaseActivity_MembersInjector, then passes the screen's own members to that screen's
 * injector. Shared objects come from the AppComponent; screen objects come from the module or are
 * made new. Nothing is cached here, so every inject call makes fresh presenters and fresh module
 * products.
 */
package com.welnovio.tceverywhere.di;

import com.welnovio.tceverywhere.adobepass.ui.view.MvpdProviderSelectionActivity;
import com.welnovio.tceverywhere.adobepass.ui.view.MvpdProviderSelectionActivity_MembersInjector;
import com.welnovio.tceverywhere.adobepass.ui.view.MvpdWebViewActivity;
import com.welnovio.tceverywhere.adobepass.ui.view.MvpdWebViewActivity_MembersInjector;
import com.welnovio.tceverywhere.bingewatch.ui.presenter.UpNextPresenter;
import com.welnovio.tceverywhere.bingewatch.ui.view.UpNextFragment;
import com.welnovio.tceverywhere.bingewatch.ui.view.UpNextFragment_MembersInjector;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity_MembersInjector;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.global.ui.view.MainActivity_MembersInjector;
import com.welnovio.tceverywhere.settings.ui.presenter.AccountPresenter;
import com.welnovio.tceverywhere.settings.ui.view.SettingsFragment;
import com.welnovio.tceverywhere.settings.ui.view.SettingsFragment_MembersInjector;
import com.welnovio.tceverywhere.showcategory.ui.presenter.ShowCategoryPresenter;
import com.welnovio.tceverywhere.showcategory.ui.view.ShowCategoryFragment;
import com.welnovio.tceverywhere.showcategory.ui.view.ShowCategoryFragment_MembersInjector;
import com.welnovio.tceverywhere.splash.ui.view.SplashActivity;
import com.welnovio.tceverywhere.splash.ui.view.SplashActivity_MembersInjector;
import com.welnovio.tceverywhere.video.ui.presenter.VideoPlayerPresenter;
import com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity;
import com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity_MembersInjector;

/**
 * Builds an activity component by hand, in the shape of Dagger's generated builder.
 */
public final class ActivityComponentFactory {

    /**
     * Private, so the class is reached only through builder().
     */
    private ActivityComponentFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The setters may be called in any order, and a later call replaces an earlier value. build
     * checks that both are set.
     */
    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public ActivityComponent build() {
            // Failing here, rather than on the first inject, keeps a half-configured component
            // from ever reaching a screen.
            if (appComponent == null || activityModule == null) {
                throw new IllegalStateException("AppComponent and ActivityModule must be set");
            }
            return new Component(appComponent, activityModule);
        }
    }

    /**
     * Holds no state beyond its two sources, so one instance can inject several screens. Each call
     * asks app and module anew.
     */
    private static final class Component implements ActivityComponent {
        private final AppComponent app;
        private final ActivityModule module;

        Component(AppComponent app, ActivityModule module) {
            this.app = app;
            this.module = module;
        }

        @Override
        public void inject(SplashActivity activity) {
            // Every activity gets its BaseActivity field first. The fragment inject methods below
            // skip this step because fragments are not BaseActivity instances.
            BaseActivity_MembersInjector.injectNewRelic(activity, app.newRelicManager());
            // provideSplashPresenter, provideEventTracker and provideConfigLoader each build a new
            // object per call. Injecting the same activity twice therefore gives it new ones.
            SplashActivity_MembersInjector.injectMembers(activity, module.provideSplashPresenter(app),
                    module.provideEventTracker(app), app.adobePassManager(), app.analyticsTracker(),
                    app.deepLinkRouter(), module.provideConfigLoader(app));
        }

        @Override
        public void inject(MainActivity activity) {
            BaseActivity_MembersInjector.injectNewRelic(activity, app.newRelicManager());
            MainActivity_MembersInjector.injectMembers(activity, app.analyticsTracker(), app.deepLinkRouter(),
                    app.sinclairDal());
        }

        @Override
        public void inject(MvpdProviderSelectionActivity activity) {
            BaseActivity_MembersInjector.injectNewRelic(activity, app.newRelicManager());
            // The styling model is taken from the theme at the moment of injection and passed in
            // as a value.
            MvpdProviderSelectionActivity_MembersInjector.injectMembers(activity, app.sinclairDal(),
                    app.themeRepository().getTheme().getStylingModel(), app.analyticsTracker(), app.application());
        }

        @Override
        public void inject(MvpdWebViewActivity activity) {
            BaseActivity_MembersInjector.injectNewRelic(activity, app.newRelicManager());
            MvpdWebViewActivity_MembersInjector.injectMembers(activity, app.adobePassManager(), app.analyticsTracker());
        }

        @Override
        public void inject(ShowCategoryFragment fragment) {
            // Presenters made with new here belong to the single fragment being injected; this
            // component keeps no reference to them.
            ShowCategoryFragment_MembersInjector.injectMembers(fragment, new ShowCategoryPresenter(),
                    app.analyticsTracker(), app.sinclairDal());
        }

        @Override
        public void inject(SettingsFragment fragment) {
            SettingsFragment_MembersInjector.injectMembers(fragment, app.analyticsTracker(), app.themeLoader(),
                    app.sinclairDal(), new AccountPresenter(), app.adobePassManager(),
                    app.themeRepository().getTheme().getStylingModel());
        }

        @Override
        public void inject(UpNextFragment fragment) {
            // UpNextPresenter gets the shared ThemeRepository itself, while the fragment gets a
            // styling model taken from that repository now.
            UpNextFragment_MembersInjector.injectMembers(fragment, new UpNextPresenter(app.themeRepository()),
                    app.deepLinkRouter(), app.themeRepository().getTheme().getStylingModel());
        }

        @Override
        public void inject(VideoPlayerActivity activity) {
            BaseActivity_MembersInjector.injectNewRelic(activity, app.newRelicManager());
            // The presenter and the activity both receive app.sinclairDal(). With
            // AppComponentFactory's component, both are the same cached instance.
            VideoPlayerActivity_MembersInjector.injectMembers(activity, app.analyticsTracker(),
                    new VideoPlayerPresenter(app.sinclairDal(), app.themeRepository()), app.adobePassManager(),
                    app.deepLinkRouter(), app.sinclairDal());
        }
    }
}

/*
 * Builds AppComponent by hand: Builder takes an AppModule, and build wraps it in a private
 * Component. Component keeps one lazily made instance of each shared object. Each is created by
 * the module on first request, inside a synchronized accessor, so all threads get the same
 * instance. The inject methods fill the application and fragments through their members injectors.
 * They make fresh view models and presenters on each call but reuse the shared objects.
 * sinclairDal is the one accessor that creates other objects too: the ApiManager, the location
 * provider, and possibly the NewRelic manager and token store.
 */
package com.welnovio.tceverywhere.di;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.auth.SessionManager;
import com.welnovio.tceverywhere.auth.TokenStore;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.BaseApplication_MembersInjector;
import com.welnovio.tceverywhere.global.ui.view.ProgressFragment;
import com.welnovio.tceverywhere.global.ui.view.ProgressFragment_MembersInjector;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.global.utils.ThemeLoader;
import com.welnovio.tceverywhere.global.utils.ThemeRepository;
import com.welnovio.tceverywhere.guide.ui.presenter.GuidePresenter;
import com.welnovio.tceverywhere.guide.ui.view.GuideFragment;
import com.welnovio.tceverywhere.guide.ui.view.GuideFragment_MembersInjector;
import com.welnovio.tceverywhere.videodetail.ui.presenter.VideoDetailPresenter;
import com.welnovio.tceverywhere.videodetail.ui.view.VideoVideoDetailFragment;
import com.welnovio.tceverywhere.videodetail.ui.view.VideoVideoDetailFragment_MembersInjector;
import com.welnovio.tceverywhere.menu.ui.view.MenuFragment;
import com.welnovio.tceverywhere.menu.ui.view.MenuFragment_MembersInjector;
import com.welnovio.tceverywhere.menu.ui.viewmodel.MenuViewModel;
import com.welnovio.tceverywhere.page.ui.view.PageFragment;
import com.welnovio.tceverywhere.page.ui.view.PageFragment_MembersInjector;
import com.welnovio.tceverywhere.page.ui.viewmodel.PageViewModel;
import com.welnovio.tceverywhere.plaintext.ui.presenter.PlaintextPresenter;
import com.welnovio.tceverywhere.plaintext.ui.view.PlaintextFragment;
import com.welnovio.tceverywhere.plaintext.ui.view.PlaintextFragment_MembersInjector;
import com.welnovio.tceverywhere.search.ui.presenter.SearchPresenter;
import com.welnovio.tceverywhere.search.ui.view.SearchResultFragment;
import com.welnovio.tceverywhere.search.ui.view.SearchResultFragment_MembersInjector;
import com.welnovio.tceverywhere.showdetail.ui.presenter.ShowDescriptionPresenter;
import com.welnovio.tceverywhere.showdetail.ui.presenter.ShowDetailPresenter;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDescriptionFragment;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDescriptionFragment_MembersInjector;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDetailFragment;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDetailFragment_MembersInjector;
import com.drabelix.dal.INewRelicManager;
import com.drabelix.dal.SinclairDal;
import com.drabelix.sinclairapi.ApiManager;

/**
 * Builds the application component by hand, in the shape of Dagger's generated builder: each
 * application-wide object is made once, when first asked for; view models are made new for each
 * screen.
 */
public final class AppComponentFactory {

    private AppComponentFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            // Without a module no accessor could create anything. The component is refused here
            // rather than failing on its first use.
            if (appModule == null) {
                throw new IllegalStateException("AppModule must be set");
            }
            return new Component(appModule);
        }
    }

    private static final class Component implements AppComponent {
        /**
         * Source of every object. The fields below start null, and each is filled once by its
         * accessor.
         */
        private final AppModule module;
        private INewRelicManager newRelicManager;
        private ThemeLoader themeLoader;
        private ThemeRepository themeRepository;
        private AnalyticsTracker analyticsTracker;
        private DeepLinkRouter deepLinkRouter;
        private SessionManager sessionManager;
        private TokenStore tokenStore;
        private AdobePassManager adobePassManager;
        /**
         * Has no accessor of its own. It is made only inside sinclairDal, and the location
         * provider built there gets the same instance.
         */
        private ApiManager apiManager;
        private SinclairDal sinclairDal;

        Component(AppModule module) {
            this.module = module;
        }

        @Override
        public void inject(BaseApplication application) {
            // Calling these accessors creates any of the four that do not exist yet. Injecting the
            // application early therefore fixes their instances for the whole run.
            BaseApplication_MembersInjector.injectMembers(application, newRelicManager(), themeLoader(),
                    analyticsTracker(), deepLinkRouter());
        }

        @Override
        public void inject(ProgressFragment fragment) {
            ProgressFragment_MembersInjector.injectMembers(fragment, newRelicManager());
        }

        @Override
        public void inject(MenuFragment fragment) {
            // A new MenuViewModel per injection, so each fragment instance has its own; only the
            // application is shared.
            MenuFragment_MembersInjector.injectMembers(fragment, new MenuViewModel(application()), application());
        }

        @Override
        public void inject(PageFragment fragment) {
            // sinclairDal() is called twice but returns the same cached instance both times, so
            // the fragment and its PageViewModel share one data layer.
            PageFragment_MembersInjector.injectMembers(fragment, sinclairDal(), analyticsTracker(), application(),
                    new PageViewModel(sinclairDal()));
        }

        @Override
        public void inject(PlaintextFragment fragment) {
            PlaintextFragment_MembersInjector.injectMembers(fragment,
                    new PlaintextPresenter(sinclairDal(), themeRepository()));
        }

        @Override
        public void inject(GuideFragment fragment) {
            // getTheme() is evaluated at injection, so the styling model reflects whatever theme
            // the repository holds at that moment.
            GuideFragment_MembersInjector.injectMembers(fragment, new GuidePresenter(sinclairDal(), themeRepository()),
                    analyticsTracker(), themeRepository().getTheme().getStylingModel());
        }

        @Override
        public void inject(VideoVideoDetailFragment fragment) {
            VideoVideoDetailFragment_MembersInjector.injectMembers(fragment, new VideoDetailPresenter());
        }

        @Override
        public void inject(SearchResultFragment fragment) {
            SearchResultFragment_MembersInjector.injectMembers(fragment, new SearchPresenter(sinclairDal(), application()),
                    analyticsTracker(), sinclairDal());
        }

        @Override
        public void inject(ShowDetailFragment fragment) {
            ShowDetailFragment_MembersInjector.injectMembers(fragment, application(),
                    new ShowDetailPresenter(sinclairDal(), themeRepository()), analyticsTracker(), sinclairDal());
        }

        @Override
        public void inject(ShowDescriptionFragment fragment) {
            ShowDescriptionFragment_MembersInjector.injectMembers(fragment, new ShowDescriptionPresenter());
        }

        @Override
        public BaseApplication application() {
            // Not cached: AppModule returns the application it was built with on every call, so no
            // field is needed.
            return module.provideApplication();
        }

        @Override
        public synchronized SinclairDal sinclairDal() {
            if (sinclairDal == null) {
                // If provideSinclairDal threw on an earlier call, apiManager stays set while
                // sinclairDal stays null. The retry then reuses that ApiManager instead of
                // building a second one.
                if (apiManager == null) {
                    apiManager = module.provideApiManager();
                }
                // The location provider is built on the same apiManager that goes to the data
                // layer. newRelicManager() and tokenStore() may create their own instances here.
                // AppModule restores saved tokens before returning, so the cached data layer
                // already has them.
                sinclairDal = module.provideSinclairDal(apiManager, module.provideLocationProvider(apiManager),
                        newRelicManager(), tokenStore());
            }
            return sinclairDal;
        }

        @Override
        public synchronized SessionManager sessionManager() {
            // Made on the first call and returned on every later one. The lock keeps two threads
            // from each creating their own instance.
            if (sessionManager == null) {
                sessionManager = module.provideSessionManager();
            }
            return sessionManager;
        }

        @Override
        public synchronized TokenStore tokenStore() {
            if (tokenStore == null) {
                tokenStore = module.provideTokenStore();
            }
            return tokenStore;
        }

        @Override
        public synchronized ThemeRepository themeRepository() {
            if (themeRepository == null) {
                themeRepository = module.provideThemeRepository();
            }
            return themeRepository;
        }

        @Override
        public synchronized ThemeLoader themeLoader() {
            if (themeLoader == null) {
                themeLoader = module.provideThemeLoader();
            }
            return themeLoader;
        }

        @Override
        public synchronized INewRelicManager newRelicManager() {
            // The same instance serves BaseApplication, ProgressFragment, the BaseActivity field
            // set by activity components, and the data layer.
            if (newRelicManager == null) {
                newRelicManager = module.provideNewRelicManager();
            }
            return newRelicManager;
        }

        @Override
        public synchronized AnalyticsTracker analyticsTracker() {
            if (analyticsTracker == null) {
                analyticsTracker = module.provideAnalyticsTracker();
            }
            return analyticsTracker;
        }

        @Override
        public synchronized DeepLinkRouter deepLinkRouter() {
            if (deepLinkRouter == null) {
                deepLinkRouter = module.provideDeepLinkRouter();
            }
            return deepLinkRouter;
        }

        @Override
        public synchronized AdobePassManager adobePassManager() {
            if (adobePassManager == null) {
                adobePassManager = module.provideAdobePassManager();
            }
            return adobePassManager;
        }
    }
}

/*
 * Defines the application-wide graph. The inject methods fill the application and the fragments
 * that do not use an activity component. The accessor methods expose shared objects, which
 * ActivityComponentFactory reads to build each activity's graph. AppComponentFactory implements
 * it, keeping one instance of each shared object; BaseApplication is the exception and comes
 * straight from AppModule.
 */
package com.welnovio.tceverywhere.di;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.auth.SessionManager;
import com.welnovio.tceverywhere.auth.TokenStore;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.ProgressFragment;
import com.welnovio.tceverywhere.guide.ui.view.GuideFragment;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.global.utils.ThemeLoader;
import com.welnovio.tceverywhere.global.utils.ThemeRepository;
import com.welnovio.tceverywhere.menu.ui.view.MenuFragment;
import com.welnovio.tceverywhere.page.ui.view.PageFragment;
import com.welnovio.tceverywhere.plaintext.ui.view.PlaintextFragment;
import com.welnovio.tceverywhere.videodetail.ui.view.VideoVideoDetailFragment;
import com.welnovio.tceverywhere.search.ui.view.SearchResultFragment;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDescriptionFragment;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDetailFragment;
import com.drabelix.dal.INewRelicManager;
import com.drabelix.dal.SinclairDal;

/**
 * The application's component: the application-wide objects, and the injection of the
 * application and of the fragments that ask it for theirs.
 */
public interface AppComponent {

    /**
     * Sets newRelicManager, themeLoader, initializer and userTierManager on the application
     * through BaseApplication_MembersInjector.
     */
    void inject(BaseApplication application);

    void inject(ProgressFragment fragment);

    void inject(MenuFragment fragment);

    void inject(PageFragment fragment);

    void inject(PlaintextFragment fragment);

    void inject(GuideFragment fragment);

    void inject(VideoVideoDetailFragment fragment);

    void inject(SearchResultFragment fragment);

    void inject(ShowDetailFragment fragment);

    void inject(ShowDescriptionFragment fragment);

    /**
     * Activity components draw from the accessors below. A new dependency an activity needs must
     * be added here and also implemented in AppComponentFactory.
     */
    BaseApplication application();

    /**
     * In AppComponentFactory, the first call also creates the ApiManager and the location
     * provider. It can create the NewRelic manager and token store too, if they do not exist yet.
     */
    SinclairDal sinclairDal();

    SessionManager sessionManager();

    TokenStore tokenStore();

    ThemeRepository themeRepository();

    ThemeLoader themeLoader();

    INewRelicManager newRelicManager();

    AnalyticsTracker analyticsTracker();

    DeepLinkRouter deepLinkRouter();

    AdobePassManager adobePassManager();
}

/*
 * Declares the screens injected per activity: five activities, plus three fragments that reach
 * this component through their host. ActivityComponentFactory gives the implementation shown here,
 * built from an AppComponent and an ActivityModule.
 */
package com.welnovio.tceverywhere.di;

import com.welnovio.tceverywhere.adobepass.ui.view.MvpdProviderSelectionActivity;
import com.welnovio.tceverywhere.adobepass.ui.view.MvpdWebViewActivity;
import com.welnovio.tceverywhere.bingewatch.ui.view.UpNextFragment;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.settings.ui.view.SettingsFragment;
import com.welnovio.tceverywhere.showcategory.ui.view.ShowCategoryFragment;
import com.welnovio.tceverywhere.splash.ui.view.SplashActivity;
import com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity;

/**
 * The component of one activity: injects the activity and the fragments that ask their activity
 * for their objects.
 */
public interface ActivityComponent {

    void inject(SplashActivity activity);

    void inject(MainActivity activity);

    void inject(MvpdProviderSelectionActivity activity);

    void inject(MvpdWebViewActivity activity);

    /**
     * Fragments appear here because they get their component from the host activity through
     * ActivityComponentProvider.
     */
    void inject(ShowCategoryFragment fragment);

    void inject(SettingsFragment fragment);

    void inject(UpNextFragment fragment);

    void inject(VideoPlayerActivity activity);
}

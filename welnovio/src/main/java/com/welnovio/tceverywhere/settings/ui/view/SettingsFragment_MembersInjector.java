/*
 * Copies each provided dependency into the matching field of a SettingsFragment; the fields are
 * assigned directly, so they must be visible in this package.
 */
package com.welnovio.tceverywhere.settings.ui.view;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.utils.ThemeLoader;
import com.welnovio.tceverywhere.settings.ui.presenter.AccountPresenter;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * Sets SettingsFragment's @Inject fields.
 */
public final class SettingsFragment_MembersInjector {

    private SettingsFragment_MembersInjector() {
    }

    /**
     * Each argument lands in the field of its own name: the AnalyticsTracker is the navigator, the
     * ThemeLoader the logoutHelper and the AdobePassManager the authManager. Each call overwrites
     * earlier values.
     */
    public static void injectMembers(SettingsFragment instance, AnalyticsTracker navigator, ThemeLoader logoutHelper,
                                     SinclairDal sinclairDal, AccountPresenter accountPresenter,
                                     AdobePassManager authManager, StylingModel stylingModel) {
        instance.navigator = navigator;
        instance.logoutHelper = logoutHelper;
        instance.sinclairDal = sinclairDal;
        instance.accountPresenter = accountPresenter;
        instance.authManager = authManager;
        instance.stylingModel = stylingModel;
    }
}

/*
 * Copies four injected objects into BaseApplication's fields. It writes the fields directly, so
 * they must be visible from this package.
 */
package com.welnovio.tceverywhere.global;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.global.utils.ThemeLoader;
import com.drabelix.dal.INewRelicManager;

/**
 * Sets the fields that BaseApplication takes from the application component (written by hand in
 * the shape of Dagger's members injectors, which live in the package of the class they fill).
 */
public final class BaseApplication_MembersInjector {

    private BaseApplication_MembersInjector() {
    }

    /**
     * Parameters are matched by position, not by type name: the AnalyticsTracker is stored in
     * initializer and the DeepLinkRouter in userTierManager.
     */
    public static void injectMembers(BaseApplication instance, INewRelicManager newRelicManager,
                                     ThemeLoader themeLoader, AnalyticsTracker initializer,
                                     DeepLinkRouter userTierManager) {
        instance.newRelicManager = newRelicManager;
        instance.themeLoader = themeLoader;
        instance.initializer = initializer;
        instance.userTierManager = userTierManager;
    }
}

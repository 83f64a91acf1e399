/*
 * Static helper that fills four PageFragment fields at once: the data layer, the analytics
 * tracker, the application and the page view model. It assigns the fields directly, so they must
 * be visible from this package, and it holds no state of its own.
 */
package com.welnovio.tceverywhere.page.ui.view;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.page.ui.viewmodel.PageViewModel;
import com.drabelix.dal.SinclairDal;

/**
 * Sets the fields that PageFragment takes from the application component.
 */
public final class PageFragment_MembersInjector {

    private PageFragment_MembersInjector() {
    }

    public static void injectMembers(PageFragment instance, SinclairDal dal, AnalyticsTracker navigator,
                                     BaseApplication application, PageViewModel pageViewModel) {
        instance.dal = dal;
        instance.navigator = navigator;
        instance.application = application;
        instance.pageViewModel = pageViewModel;
    }
}

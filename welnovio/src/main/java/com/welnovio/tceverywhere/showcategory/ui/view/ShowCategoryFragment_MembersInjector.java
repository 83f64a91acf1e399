/*
 * Assigns the category screen's presenter, analytics tracker and dal to the fragment's fields of
 * the same names; it holds no state and its private constructor keeps it from being instantiated.
 */
package com.welnovio.tceverywhere.showcategory.ui.view;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.showcategory.ui.presenter.ShowCategoryPresenter;
import com.drabelix.dal.SinclairDal;

/**
 * Sets ShowCategoryFragment's @Inject fields.
 */
public final class ShowCategoryFragment_MembersInjector {

    private ShowCategoryFragment_MembersInjector() {
    }

    /**
     * Each call overwrites the fields, so injecting twice replaces earlier instances.
     */
    public static void injectMembers(ShowCategoryFragment instance, ShowCategoryPresenter presenter,
                                     AnalyticsTracker analyticsTracker, SinclairDal sinclairDal) {
        instance.presenter = presenter;
        instance.analyticsTracker = analyticsTracker;
        instance.sinclairDal = sinclairDal;
    }
}

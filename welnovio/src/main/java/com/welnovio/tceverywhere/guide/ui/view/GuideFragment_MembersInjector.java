/*
 * Assigns the presenter, analytics tracker and styling model to the fragment's fields in one
 * static call. The fields stay null until it runs, and the private constructor prevents instances.
 */
package com.welnovio.tceverywhere.guide.ui.view;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.guide.ui.presenter.GuidePresenter;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * Sets the fields that GuideFragment takes from the application component.
 */
public final class GuideFragment_MembersInjector {

    private GuideFragment_MembersInjector() {
    }

    public static void injectMembers(GuideFragment instance, GuidePresenter presenter, AnalyticsTracker tracker,
                                     StylingModel styling) {
        instance.presenter = presenter;
        instance.tracker = tracker;
        instance.styling = styling;
    }
}

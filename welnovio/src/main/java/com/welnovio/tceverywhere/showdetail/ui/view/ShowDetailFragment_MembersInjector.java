/*
 * Copies the application, presenter, analytics tracker and dal into the show detail fragment's
 * fields of the same names. It keeps no state; the private constructor leaves the static
 * injectMembers as its only use, and each call overwrites what an earlier one set.
 */
package com.welnovio.tceverywhere.showdetail.ui.view;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.showdetail.ui.presenter.ShowDetailPresenter;
import com.drabelix.dal.SinclairDal;

/**
 * Sets ShowDetailFragment's @Inject fields.
 */
public final class ShowDetailFragment_MembersInjector {

    private ShowDetailFragment_MembersInjector() {
    }

    public static void injectMembers(ShowDetailFragment instance, BaseApplication app, ShowDetailPresenter presenter,
                                     AnalyticsTracker analytics, SinclairDal dal) {
        instance.app = app;
        instance.presenter = presenter;
        instance.analytics = analytics;
        instance.dal = dal;
    }
}

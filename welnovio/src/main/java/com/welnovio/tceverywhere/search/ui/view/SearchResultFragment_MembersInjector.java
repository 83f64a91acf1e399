/*
 * Static helper that assigns the search presenter, the analytics tracker and the data layer
 * straight to SearchResultFragment's fields. It keeps no state and, with its private constructor,
 * is only ever used through injectMembers.
 */
package com.welnovio.tceverywhere.search.ui.view;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.search.ui.presenter.SearchPresenter;
import com.drabelix.dal.SinclairDal;

/**
 * Sets the fields that SearchResultFragment takes from the application component.
 */
public final class SearchResultFragment_MembersInjector {

    private SearchResultFragment_MembersInjector() {
    }

    public static void injectMembers(SearchResultFragment instance, SearchPresenter presenter, AnalyticsTracker analytics,
                                     SinclairDal dal) {
        instance.presenter = presenter;
        instance.analytics = analytics;
        instance.dal = dal;
    }
}

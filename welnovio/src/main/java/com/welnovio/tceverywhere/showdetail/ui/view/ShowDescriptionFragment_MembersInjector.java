/*
 * Sets the description screen's presenter field; one static method, no state, and a private
 * constructor so it is never instantiated.
 */
package com.welnovio.tceverywhere.showdetail.ui.view;

import com.welnovio.tceverywhere.showdetail.ui.presenter.ShowDescriptionPresenter;

/**
 * Sets ShowDescriptionFragment's @Inject field.
 */
public final class ShowDescriptionFragment_MembersInjector {

    private ShowDescriptionFragment_MembersInjector() {
    }

    public static void injectMembers(ShowDescriptionFragment instance, ShowDescriptionPresenter presenter) {
        instance.presenter = presenter;
    }
}

/*
 * Static helper that hands a PlaintextFragment its presenter by assigning the field directly; it
 * is never instantiated.
 */
package com.welnovio.tceverywhere.plaintext.ui.view;

import com.welnovio.tceverywhere.plaintext.ui.presenter.PlaintextPresenter;

/**
 * Sets the field that PlaintextFragment takes from the application component.
 */
public final class PlaintextFragment_MembersInjector {

    private PlaintextFragment_MembersInjector() {
    }

    public static void injectMembers(PlaintextFragment instance, PlaintextPresenter presenter) {
        instance.presenter = presenter;
    }
}

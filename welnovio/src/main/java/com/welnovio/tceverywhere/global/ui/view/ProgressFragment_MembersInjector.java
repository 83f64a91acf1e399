/*
 * Assigns the given INewRelicManager to the fragment's newRelicManager field, which stays null
 * until this runs; the private constructor keeps the class static-only.
 */
package com.welnovio.tceverywhere.global.ui.view;

import com.drabelix.dal.INewRelicManager;

/**
 * Sets the fields that ProgressFragment takes from the application component.
 */
public final class ProgressFragment_MembersInjector {

    private ProgressFragment_MembersInjector() {
    }

    public static void injectMembers(ProgressFragment instance, INewRelicManager newRelicManager) {
        instance.newRelicManager = newRelicManager;
    }
}

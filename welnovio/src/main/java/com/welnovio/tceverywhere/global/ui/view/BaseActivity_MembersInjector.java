/*
 * Writes the given manager straight into BaseActivity's package-visible newRelic field; the
 * private constructor leaves this static helper as the class's only use.
 */
package com.welnovio.tceverywhere.global.ui.view;

import com.drabelix.dal.INewRelicManager;

/**
 * Sets the field that every BaseActivity takes from its component, before its first resume.
 */
public final class BaseActivity_MembersInjector {

    private BaseActivity_MembersInjector() {
    }

    public static void injectNewRelic(BaseActivity instance, INewRelicManager newRelic) {
        instance.newRelic = newRelic;
    }
}

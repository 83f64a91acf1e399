/*
 * Copies four ready-made dependencies into the fields of MvpdProviderSelectionActivity. The fields
 * are written directly, so they must be visible from this package.
 */
package com.welnovio.tceverywhere.adobepass.ui.view;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * Sets MvpdProviderSelectionActivity's @Inject fields.
 */
public final class MvpdProviderSelectionActivity_MembersInjector {

    private MvpdProviderSelectionActivity_MembersInjector() {
    }

    /**
     * Each argument overwrites its field with no null check, so a null argument leaves that field
     * null. The order of the writes does not matter.
     */
    public static void injectMembers(MvpdProviderSelectionActivity instance, SinclairDal dal, StylingModel stylingModel,
                                     AnalyticsTracker analytics, BaseApplication baseApplication) {
        instance.dal = dal;
        instance.stylingModel = stylingModel;
        instance.analytics = analytics;
        instance.baseApplication = baseApplication;
    }
}

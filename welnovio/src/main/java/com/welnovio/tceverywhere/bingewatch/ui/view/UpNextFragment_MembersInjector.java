/*
 * Writes the presenter, the DeepLinkRouter passed as userTierManager, and the styling model
 * straight into UpNextFragment's fields. Earlier values are overwritten with no null checks, and
 * the fields must be visible to this package.
 */
package com.welnovio.tceverywhere.bingewatch.ui.view;

import com.welnovio.tceverywhere.bingewatch.ui.presenter.UpNextPresenter;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * Sets the fields that UpNextFragment takes from its activity's component.
 */
public final class UpNextFragment_MembersInjector {

    private UpNextFragment_MembersInjector() {
    }

    public static void injectMembers(UpNextFragment instance, UpNextPresenter upNextPresenter,
                                     DeepLinkRouter userTierManager, StylingModel stylingModel) {
        instance.upNextPresenter = upNextPresenter;
        instance.userTierManager = userTierManager;
        instance.stylingModel = stylingModel;
    }
}

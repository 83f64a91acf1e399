/*
 * A single callback, made once for each shown teaser that a feed refresh no longer returns.
 */
package com.welnovio.tceverywhere.page.ui.view;

import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * A screen showing feed rows, told when a teaser has left its feed.
 */
public interface UpNextListener {

    void removeTeaser(ApiTeaserModel teaserModel);
}

/*
 * Holds the teaser whose description is shown and notifies observers whenever it is replaced, null
 * included.
 */
package com.welnovio.tceverywhere.showdetail.ui.presenter;

import com.welnovio.tceverywhere.widgets.teaseritem.TeaserItem;
import com.drabelix.androidcore.utils.BasisObservable;

/**
 * The teaser whose full description the screen shows.
 */
public class ShowDescriptionPresenter extends BasisObservable {

    private TeaserItem teaserItem;

    public TeaserItem getTeaserItem() {
        return teaserItem;
    }

    public void setTeaserItem(TeaserItem teaserItem) {
        this.teaserItem = teaserItem;
        notifyChange();
    }
}

/*
 * Declares the single callback a teaser list uses, which receives the clicked view and its teaser.
 */
package com.welnovio.tceverywhere.widgets.teaseritem;

import android.view.View;

import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * Hears a click on a teaser of a list.
 */
public interface TeaserClickListener {

    void onTeaserClick(View item, ApiTeaserModel teaser);
}

/*
 * Gives list clicks two forms, with default methods that chain from one to the other.
 */
package com.welnovio.tceverywhere.widgets.teaseritem;

import android.view.View;

import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * Hears the clicks on the teasers of a list. A listener overrides the form it needs: the first
 * gets the position to resume playback at (0 for the start), the second only the teaser.
 */
public interface PlayerCallbacks {

    /**
     * Drops the position and forwards to the two-argument form, so a listener that overrides only
     * that form still hears clicks sent here, as TeaserAdapter sends them.
     */
    default void onTeaserClick(View view, int playBackPosition, ApiTeaserModel teaserModel) {
        onTeaserClick(view, teaserModel);
    }

    default void onTeaserClick(View view, ApiTeaserModel teaserModel) {
    }

    default void onTeaserSelected(View view, ApiTeaserModel teaserModel) {
    }
}

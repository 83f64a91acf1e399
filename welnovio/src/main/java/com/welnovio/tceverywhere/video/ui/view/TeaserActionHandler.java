/*
 * One call hands the chosen teaser to whatever plays it.
 */
package com.welnovio.tceverywhere.video.ui.view;

import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * Plays a teaser that a panel of the player chose (the next one, an up-next item).
 */
public interface TeaserActionHandler {

    void playTeaser(ApiTeaserModel teaserModel);
}

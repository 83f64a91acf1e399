/*
 * Copies the fields the detail panel needs from an API teaser into a new TeaserModel. A null
 * teaser gives null, so callers must accept a null model.
 */
package com.welnovio.tceverywhere.videodetail.ui.model;

import com.welnovio.tceverywhere.widgets.click.ClickEventFactory;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * The detail panel's model of a teaser.
 */
public final class TeaserMapper {

    private TeaserMapper() {
    }

    public static TeaserModel map(ApiTeaserModel teaser) {
        if (teaser == null) {
            return null;
        }
        TeaserModel model = new TeaserModel();
        model.setTitle(teaser.getTitle());
        model.setShowName(teaser.getShowName());
        model.setSummary(teaser.getSummary());
        // The image URL is ClickEventFactory's pick of the teaser's largest image.
        model.setImageUrl(ClickEventFactory.largestImage(teaser));
        model.setDurationSec(teaser.getDurationSec());
        model.setLive(teaser.isLive());
        return model;
    }
}

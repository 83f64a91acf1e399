/*
 * Carries a teaser together with the title and image URL picked for it when the event was made, so
 * handlers need not look them up again. The fields never change after construction.
 */
package com.welnovio.tceverywhere.widgets.click;

import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * A click on an item of a page, and the teaser the item stands for.
 */
public class ClickEvent {

    private final ApiTeaserModel teaser;
    private final String title;
    private final String imageUrl;

    public ClickEvent(ApiTeaserModel teaser, String title, String imageUrl) {
        this.teaser = teaser;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public ApiTeaserModel getTeaser() {
        return teaser;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

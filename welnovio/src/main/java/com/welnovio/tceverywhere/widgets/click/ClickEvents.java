/*
 * Turns a click event into the teaser to open, and treats a missing event as nothing to open.
 */
package com.welnovio.tceverywhere.widgets.click;

import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * What a click event opens.
 */
public final class ClickEvents {

    private ClickEvents() {
    }

    /** The teaser the clicked item stands for; null when there is nothing to open. */
    public static ApiTeaserModel resolve(ClickEvent event) {
        return event == null ? null : event.getTeaser();
    }
}

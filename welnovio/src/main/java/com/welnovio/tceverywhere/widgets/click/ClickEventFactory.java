/*
 * Builds click events from teasers and exposes the image choice that adapters reuse when they load
 * a teaser's picture.
 */
package com.welnovio.tceverywhere.widgets.click;

import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserThumbnail;

import java.util.List;

/**
 * Makes the click event of an item that shows a teaser: its title and its largest image.
 */
public final class ClickEventFactory {

    private ClickEventFactory() {
    }

    /**
     * Needs a non-null teaser, since its title is read directly.
     */
    public static ClickEvent fromTeaser(ApiTeaserModel teaser) {
        return new ClickEvent(teaser, teaser.getTitle(), largestImage(teaser));
    }

    /** The URL of the widest of the teaser's images, or null when it has none. */
    public static String largestImage(ApiTeaserModel teaser) {
        List<TeaserThumbnail> thumbnails = teaser.getTeaserThumbnails();
        TeaserThumbnail best = null;
        if (thumbnails != null) {
            // Null thumbnails and thumbnails without a URL are skipped. Only a strictly wider
            // thumbnail replaces the best one, so with widths 300, 600 and 600 the first 600 wins.
            for (TeaserThumbnail thumbnail : thumbnails) {
                if (thumbnail != null && thumbnail.getUrl() != null
                        && (best == null || thumbnail.getWidth() > best.getWidth())) {
                    best = thumbnail;
                }
            }
        }
        return best == null ? null : best.getUrl();
    }
}

/*
 * Holds the teaser and the accent colour for the detail panel and announces each change through
 * BasisObservable's notifyChange. Observers then read the new values through the getters.
 */
package com.welnovio.tceverywhere.videodetail.ui.presenter;

import com.welnovio.tceverywhere.videodetail.ui.model.TeaserModel;
import com.welnovio.tceverywhere.videodetail.ui.view.VideoDetailView;
import com.drabelix.androidcore.utils.BasisObservable;

/**
 * The video's detail panel: the teaser shown, in the theme's accent colour.
 */
public class VideoDetailPresenter extends BasisObservable {

    private VideoDetailView view;
    private TeaserModel teaser;
    private String accentColor;

    public void attachView(VideoDetailView view) {
        this.view = view;
    }

    public void showTeaser(TeaserModel teaser, String accentColor) {
        this.teaser = teaser;
        this.accentColor = accentColor;
        // Both values are stored before notifying, so an observer never reads a new teaser with an
        // old colour.
        notifyChange();
    }

    public TeaserModel getTeaser() {
        return teaser;
    }

    public String getAccentColor() {
        return accentColor;
    }
}

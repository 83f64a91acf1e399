/*
 * Holds the page model for the city card and the last countdown value. Each tick stores the new
 * remainder and notifies observers, so bound views read the getters again.
 */
package com.welnovio.tceverywhere.widgets.autocity;

import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.model.pagelayout.ApiPageModel;

import java.util.concurrent.TimeUnit;

/**
 * The full-screen card that picks a city: the station's text, its button and the seconds left
 * before the button is chosen by itself.
 */
public class AutoCityViewModel extends BasisObservable {

    private final ApiPageModel pageModel;
    private long remainingMillis;

    public AutoCityViewModel(ApiPageModel pageModel) {
        this.pageModel = pageModel;
    }

    /**
     * A null tick counts as zero, so the card then shows 0.
     */
    public void onTick(Long remainingMillis) {
        this.remainingMillis = remainingMillis == null ? 0 : remainingMillis;
        notifyChange();
    }

    public String getStationText() {
        return pageModel.getStationText();
    }

    public String getPromoText() {
        return pageModel.getPromoText();
    }

    public String getButtonText() {
        return pageModel.getButton() == null ? null : pageModel.getButton().getTitle();
    }

    /**
     * Rounds up to whole seconds: 1500 ms becomes 2499 and shows 2, 1 ms shows 1, and only 0 shows
     * 0.
     */
    public String getRemainingText() {
        return String.valueOf(TimeUnit.MILLISECONDS.toSeconds(remainingMillis + 999));
    }
}

/*
 * Tints an ad progress bar with the colour given through setButtonColor. The layout's root view
 * must itself be the ProgressBar.
 */
package com.welnovio.tceverywhere.databinding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout video_ads_progress_bar: the ad's progress, tinted with the button colour.
 */
public class VideoAdsProgressBarBinding extends PlainBinding {

    private int buttonColor;

    public VideoAdsProgressBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * Invalidating makes bindViews run again, so a colour set after the first bind is still
     * applied.
     */
    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        invalidateAll();
    }

    /**
     * The cast throws ClassCastException if the root is not a ProgressBar. valueOf makes one
     * colour for every state.
     */
    @Override
    protected void bindViews() {
        ((ProgressBar) getRoot()).setProgressTintList(ColorStateList.valueOf(buttonColor));
    }
}

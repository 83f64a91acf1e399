/*
 * setup makes the background transparent, sets it on the toolbar and listens for the app bar's
 * offsets. Each offset then sets the collapse fraction and the background's alpha from it.
 */
package com.welnovio.tceverywhere.global.utils;

import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Fades the toolbar's background in as the app bar collapses; getPercentage is how far it is
 * collapsed (0 expanded, 1 collapsed).
 */
public class ToolbarFader implements AppBarLayout.OnOffsetChangedListener {

    private ColorDrawable background;
    private float percentage;

    public void setup(AppBarLayout appBarLayout, Toolbar toolbar, ColorDrawable background) {
        this.background = background;
        background.setAlpha(0);
        toolbar.setBackground(background);
        appBarLayout.addOnOffsetChangedListener(this);
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // verticalOffset runs from 0 to -range: an offset of -150 with a range of 300 gives 0.5
        // and alpha 128. A range of 0 counts as fully collapsed.
        percentage = range == 0 ? 1f : Math.abs(verticalOffset) / (float) range;
        background.setAlpha(Math.round(255 * percentage));
    }
}

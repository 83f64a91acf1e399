/*
 * Keeps only PlainBinding's defaults: setVariable returns false for every id and bindViews leaves
 * the video layout's views as inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_promo_video_layout, which binds no variable.
 */
public class MarketingPromoVideoLayoutBinding extends PlainBinding {

    public MarketingPromoVideoLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

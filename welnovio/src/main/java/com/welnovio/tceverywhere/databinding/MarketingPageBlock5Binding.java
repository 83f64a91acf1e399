/*
 * Keeps only PlainBinding's defaults: setVariable returns false for any id and bindViews leaves
 * every view as inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block5, which binds no variable.
 */
public class MarketingPageBlock5Binding extends PlainBinding {

    public MarketingPageBlock5Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

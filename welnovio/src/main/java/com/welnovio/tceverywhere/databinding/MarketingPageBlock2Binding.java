/*
 * Keeps only PlainBinding's defaults: setVariable refuses every id and bindViews leaves the views
 * exactly as inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block2, which binds no variable.
 */
public class MarketingPageBlock2Binding extends PlainBinding {

    public MarketingPageBlock2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

/*
 * Keeps only PlainBinding's defaults: setVariable returns false for every id and bindViews changes
 * no view.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block3, which binds no variable.
 */
public class MarketingPageBlock3Binding extends PlainBinding {

    public MarketingPageBlock3Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

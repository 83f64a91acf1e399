/*
 * Keeps only PlainBinding's defaults: every setVariable call returns false and bindViews does
 * nothing to the inflated views.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block1, which binds no variable.
 */
public class MarketingPageBlock1Binding extends PlainBinding {

    public MarketingPageBlock1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

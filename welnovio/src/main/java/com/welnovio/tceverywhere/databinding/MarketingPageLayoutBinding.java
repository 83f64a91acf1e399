/*
 * Keeps only PlainBinding's defaults: every setVariable call returns false and bindViews changes
 * nothing after inflation.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_layout, which binds no variable.
 */
public class MarketingPageLayoutBinding extends PlainBinding {

    public MarketingPageLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

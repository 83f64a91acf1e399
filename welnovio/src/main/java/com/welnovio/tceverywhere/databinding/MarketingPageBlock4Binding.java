/*
 * Keeps only PlainBinding's defaults: every setVariable call returns false and bindViews leaves
 * the inflated views untouched.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block4, which binds no variable.
 */
public class MarketingPageBlock4Binding extends PlainBinding {

    public MarketingPageBlock4Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

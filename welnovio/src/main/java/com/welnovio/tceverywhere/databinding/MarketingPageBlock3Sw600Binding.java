/*
 * Adds nothing to MarketingPageBlock3Binding: the constructor only forwards component and root, so
 * no variables exist and nothing is bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block3 in its layout-sw600dp form; binds as the default form does.
 */
public class MarketingPageBlock3Sw600Binding extends MarketingPageBlock3Binding {

    public MarketingPageBlock3Sw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

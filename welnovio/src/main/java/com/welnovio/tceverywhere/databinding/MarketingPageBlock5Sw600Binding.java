/*
 * Adds nothing to MarketingPageBlock5Binding: the constructor only forwards component and root, so
 * no variables exist and nothing is bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block5 in its layout-sw600dp form; binds as the default form does.
 */
public class MarketingPageBlock5Sw600Binding extends MarketingPageBlock5Binding {

    public MarketingPageBlock5Sw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

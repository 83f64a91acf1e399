/*
 * Adds nothing to MarketingPageBlock4Binding: the constructor only forwards component and root, so
 * no variables exist and nothing is bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block4 in its layout-sw600dp form; binds as the default form does.
 */
public class MarketingPageBlock4Sw600Binding extends MarketingPageBlock4Binding {

    public MarketingPageBlock4Sw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

/*
 * Adds nothing to MarketingPageLayoutBinding: the constructor only forwards component and root, so
 * no variables exist and nothing is bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_layout in its layout-sw600dp form; binds as the default form does.
 */
public class MarketingPageLayoutSw600Binding extends MarketingPageLayoutBinding {

    public MarketingPageLayoutSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

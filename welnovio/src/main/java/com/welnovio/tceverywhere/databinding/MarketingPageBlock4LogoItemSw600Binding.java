/*
 * Adds nothing to MarketingPageBlock4LogoItemBinding: the constructor only forwards component and
 * root, so this binding also has no variables and binds nothing.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block4_logo_item in its layout-sw600dp form; binds as the default form does.
 */
public class MarketingPageBlock4LogoItemSw600Binding extends MarketingPageBlock4LogoItemBinding {

    public MarketingPageBlock4LogoItemSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

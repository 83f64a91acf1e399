/*
 * Keeps only PlainBinding's defaults: setVariable refuses every id and bindViews does nothing, so
 * each logo row stays as inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout marketing_page_block4_logo_item, which binds no variable.
 */
public class MarketingPageBlock4LogoItemBinding extends PlainBinding {

    public MarketingPageBlock4LogoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

/*
 * Adds nothing to FragmentShowDetailBinding: the constructor only forwards component and root, so
 * the tab and hero lookups stay the parent's.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_show_detail in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentShowDetailSw600Binding extends FragmentShowDetailBinding {

    public FragmentShowDetailSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

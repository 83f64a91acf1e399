/*
 * Adds nothing to FragmentShowCategoryBinding: its constructor only passes the component and root
 * on, so the view lookups and binding are the parent's.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_show_category in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentShowCategorySw600Binding extends FragmentShowCategoryBinding {

    public FragmentShowCategorySw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

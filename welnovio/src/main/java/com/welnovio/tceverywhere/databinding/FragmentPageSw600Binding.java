/*
 * Inherits the toolbar title binding from FragmentPageBinding without change, so the sw600dp
 * layout shows the page title the same way.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_page in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentPageSw600Binding extends FragmentPageBinding {

    public FragmentPageSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

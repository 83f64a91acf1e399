/*
 * Adds nothing to FragmentUpNextBinding: the constructor forwards component and root, so the four
 * view lookups and the binding are inherited.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_up_next in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentUpNextSw600Binding extends FragmentUpNextBinding {

    public FragmentUpNextSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

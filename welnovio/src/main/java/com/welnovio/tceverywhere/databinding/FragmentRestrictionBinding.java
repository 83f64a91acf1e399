/*
 * Passes the fragment_restriction root view to PlainBinding; no child view is looked up and no
 * model is bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_restriction, which binds no variable.
 */
public class FragmentRestrictionBinding extends PlainBinding {

    public FragmentRestrictionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
